package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

/** Stand-in for the Baidu map SDK's BikingRouteLine: a biking route made of BikingSteps. */
public final class BikingRouteLine extends RouteLine<BikingRouteLine.BikingStep> {

    BikingRouteLine(RouteNode starting, RouteNode terminal, List<BikingStep> steps,
                    int distance, int duration, String title) {
        super(starting, terminal, steps, distance, duration, title);
    }

    /** One leg of a biking route, from its entrance node to its exit node. */
    public static final class BikingStep extends RouteStep {
        private final RouteNode entrance;
        private final RouteNode exit;
        private final String instructions;

        BikingStep(RouteNode entrance, RouteNode exit, String instructions,
                   int distance, int duration, List<LatLng> wayPoints) {
            super(distance, duration, wayPoints);
            this.entrance = entrance;
            this.exit = exit;
            this.instructions = instructions;
        }

        public RouteNode getEntrance() {
            return entrance;
        }

        public RouteNode getExit() {
            return exit;
        }

        public String getInstructions() {
            return instructions;
        }
    }
}
