package com.baidu.location;

import android.location.Address;
import android.location.Location;
import android.location.LocationManager;

/**
 * Stand-in for the Baidu location SDK's BDLocation: one fix taken from an android.location.Location,
 * with country, province, city and district from Android's Geocoder (null when it found nothing).
 */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;

    private double latitude;
    private double longitude;
    private float radius;
    private float direction;
    private float speed;
    private int locType;
    private String country;
    private String province;
    private String city;
    private String district;
    private String addrStr;

    public BDLocation() {
    }

    static BDLocation from(Location l) {
        BDLocation b = new BDLocation();
        b.latitude = l.getLatitude();
        b.longitude = l.getLongitude();
        b.radius = l.getAccuracy();
        b.direction = l.getBearing();
        b.speed = l.getSpeed() * 3.6f;
        b.locType = LocationManager.GPS_PROVIDER.equals(l.getProvider()) ? TypeGpsLocation : TypeNetWorkLocation;
        return b;
    }

    void setAddress(Address a) {
        country = a.getCountryName();
        province = a.getAdminArea();
        city = a.getLocality() != null ? a.getLocality() : a.getSubAdminArea();
        district = a.getSubLocality();
        addrStr = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy radius in metres. */
    public float getRadius() {
        return radius;
    }

    /** Bearing in degrees. */
    public float getDirection() {
        return direction;
    }

    /** Speed in km/h. */
    public float getSpeed() {
        return speed;
    }

    /** TypeGpsLocation for a GPS fix, TypeNetWorkLocation otherwise. */
    public int getLocType() {
        return locType;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
