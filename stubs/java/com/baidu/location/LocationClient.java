package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the Baidu location SDK's LocationClient. start() reports the newest last-known fix
 * of Android's enabled location providers and then every update they send (LocationManager on
 * the host device; under Robolectric a test sets it through ShadowLocationManager). Where the
 * option asks for it, the address of each fix is looked up with Android's Geocoder on a
 * background thread. The fix is delivered on the main thread to every registered listener
 * while the client is started.
 * Without location permission nothing is reported.
 * Stand-in only: every client (and the map stand-in's GeoCoder) asks the one Geocoder that
 * getGeocoder returns, so that a Robolectric test can give it answers:
 * shadowOf(LocationClient.getGeocoder(context)).setFromLocation(addresses).
 */
public final class LocationClient {
    private static ExecutorService geocodeThread;
    private static Geocoder sharedGeocoder;
    private static Context sharedGeocoderApp;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener androidListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            report(location);
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return;
        }
        Location newest = null;
        for (String provider : providers(lm)) {
            try {
                Location last = lm.getLastKnownLocation(provider);
                if (last != null && (newest == null || last.getTime() > newest.getTime())) {
                    newest = last;
                }
                lm.requestLocationUpdates(provider, 0, 0f, androidListener, Looper.getMainLooper());
            } catch (SecurityException | IllegalArgumentException e) {
                // No permission for this provider: it reports nothing.
            }
        }
        if (newest != null) {
            report(newest);
        }
    }

    public void stop() {
        if (!started) {
            return;
        }
        started = false;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm != null) {
            lm.removeUpdates(androidListener);
        }
    }

    /** The enabled providers, without the passive one (it repeats the others' fixes). */
    private static List<String> providers(LocationManager lm) {
        List<String> list = new ArrayList<>(lm.getProviders(true));
        list.remove(LocationManager.PASSIVE_PROVIDER);
        return list;
    }

    private void report(Location location) {
        final BDLocation fix = BDLocation.from(location);
        if (!option.isNeedAddress()) {
            deliverOnMain(fix);
            return;
        }
        synchronized (LocationClient.class) {
            if (geocodeThread == null) {
                geocodeThread = Executors.newSingleThreadExecutor(r -> {
                    Thread t = new Thread(r, "LocationClient stand-in geocoder");
                    t.setDaemon(true);
                    return t;
                });
            }
        }
        geocodeThread.execute(new Runnable() {
            @Override
            public void run() {
                lookUpAddress(fix);
                deliverOnMain(fix);
            }
        });
    }

    /**
     * Stand-in only: the Geocoder the stand-ins ask, one per application (a new application, as
     * in each Robolectric test, gets a new one).
     */
    public static synchronized Geocoder getGeocoder(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sharedGeocoder == null || sharedGeocoderApp != app) {
            sharedGeocoder = new Geocoder(app);
            sharedGeocoderApp = app;
        }
        return sharedGeocoder;
    }

    private void lookUpAddress(BDLocation fix) {
        try {
            if (Geocoder.isPresent()) {
                List<Address> found = getGeocoder(context)
                        .getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    fix.setAddress(found.get(0));
                }
            }
        } catch (Exception e) {
            // No geocoder service: the address fields stay null.
        }
    }

    private void deliverOnMain(final BDLocation fix) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                for (BDAbstractLocationListener l : new ArrayList<>(listeners)) {
                    l.onReceiveLocation(fix);
                }
            }
        });
    }
}
