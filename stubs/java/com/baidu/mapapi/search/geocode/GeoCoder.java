package com.baidu.mapapi.search.geocode;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/**
 * Stand-in for the Baidu map SDK's GeoCoder. A reverse lookup asks Android's own Geocoder (the
 * one LocationClient.getGeocoder gives for the context given to SDKInitializer or a MapView) on a
 * background thread and answers on the main thread; when Android finds nothing (or there is no
 * context yet), the answer has RESULT_NOT_FOUND and empty fields.
 */
public final class GeoCoder {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        if (option == null || option.location == null || destroyed) {
            return false;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ReverseGeoCodeResult result = lookUp(option);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null && !destroyed) {
                            listener.onGetReverseGeoCodeResult(result);
                        }
                    }
                });
            }
        }, "GeoCoder stand-in").start();
        return true;
    }

    private static ReverseGeoCodeResult lookUp(ReverseGeoCodeOption option) {
        ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.setLocation(option.location);
        result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        Context context = SDKInitializer.getContext();
        if (context == null || !Geocoder.isPresent()) {
            return result;
        }
        try {
            List<Address> found = LocationClient.getGeocoder(context).getFromLocation(
                    option.location.latitude, option.location.longitude, 1);
            if (found != null && !found.isEmpty()) {
                Address a = found.get(0);
                ReverseGeoCodeResult.AddressComponent d = result.getAddressDetail();
                d.countryName = a.getCountryName();
                d.province = a.getAdminArea();
                d.city = a.getLocality() != null ? a.getLocality() : a.getSubAdminArea();
                d.district = a.getSubLocality();
                d.street = a.getThoroughfare();
                result.setAddress(a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null);
                result.error = SearchResult.ERRORNO.NO_ERROR;
            }
        } catch (Exception e) {
            // No geocoder service: the answer stays "not found".
        }
        return result;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
