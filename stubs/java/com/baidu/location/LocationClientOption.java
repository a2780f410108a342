package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's LocationClientOption. As in the SDK, a fix carries no
 * address unless setIsNeedAddress(true) asks for one.
 */
public class LocationClientOption {
    private boolean needAddress;

    /** Kept for the caller: the stand-in's coordinates are the device's, of whatever type. */
    public void setCoorType(String coorType) {
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    boolean isNeedAddress() {
        return needAddress;
    }
}
