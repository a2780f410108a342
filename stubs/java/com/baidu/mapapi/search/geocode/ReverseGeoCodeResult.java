package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu map SDK's ReverseGeoCodeResult: the address of a point. getAddressDetail
 * is never null; its fields are null when nothing was found.
 */
public final class ReverseGeoCodeResult extends SearchResult {
    public static final class AddressComponent {
        public String countryName;
        public String province;
        public String city;
        public String district;
        public String street;
    }

    private final AddressComponent addressDetail = new AddressComponent();
    private String address;
    private LatLng location;

    ReverseGeoCodeResult() {
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public String getAddress() {
        return address;
    }

    void setAddress(String address) {
        this.address = address;
    }

    public LatLng getLocation() {
        return location;
    }

    void setLocation(LatLng location) {
        this.location = location;
    }
}
