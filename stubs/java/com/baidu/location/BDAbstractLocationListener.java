package com.baidu.location;

/** Stand-in for the Baidu location SDK's listener: receives fixes on the main thread. */
public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
