package com.baidu.mapapi.search.route;

/** Stand-in for the Baidu map SDK's BikingRoutePlanOption: the start and end of a biking search. */
public final class BikingRoutePlanOption {
    PlanNode from;
    PlanNode to;

    public BikingRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public BikingRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }
}
