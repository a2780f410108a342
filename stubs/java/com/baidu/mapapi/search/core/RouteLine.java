package com.baidu.mapapi.search.core;

import java.util.List;

/**
 * Stand-in for the Baidu map SDK's RouteLine: a route from a starting node to a terminal node made
 * of steps, with its length in metres, duration in seconds and a title.
 */
public class RouteLine<T extends RouteStep> {
    private final RouteNode starting;
    private final RouteNode terminal;
    private final List<T> steps;
    private final int distance;
    private final int duration;
    private final String title;

    protected RouteLine(RouteNode starting, RouteNode terminal, List<T> steps,
                        int distance, int duration, String title) {
        this.starting = starting;
        this.terminal = terminal;
        this.steps = steps;
        this.distance = distance;
        this.duration = duration;
        this.title = title;
    }

    public RouteNode getStarting() {
        return starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    public List<T> getAllStep() {
        return steps;
    }

    public int getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }

    public String getTitle() {
        return title;
    }
}
