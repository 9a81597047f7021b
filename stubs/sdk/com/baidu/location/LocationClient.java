/*
 * Stand-in for Baidu's location client (com.baidu.location.LocationClient), which no registry
 * serves. The location comes from the device (android.location.LocationManager: GPS when the option
 * opens it, then the network), the province from the device's Geocoder when the option asks for
 * the address. Results go to the registered listeners on the main thread: a fix as
 * TypeGpsLocation / TypeNetWorkLocation, none within the option's time-out (or no permission) as
 * TypeCriteriaException. Coordinates stay as the device gives them (no conversion to Baidu's).
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption locOption = new LocationClientOption();
    private boolean started;

    private final LocationListener deviceListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (locOption.getScanSpan() < 1000) {
                stopUpdates();
            }
            report(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private final Runnable timeOut = new Runnable() {
        @Override
        public void run() {
            stopUpdates();
            BDLocation result = new BDLocation();
            result.setLocType(BDLocation.TypeCriteriaException);
            deliver(result);
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public LocationClientOption getLocOption() {
        return locOption;
    }

    public void setLocOption(LocationClientOption locOption) {
        this.locOption = locOption != null ? locOption : new LocationClientOption();
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                locate();
            }
        });
    }

    public void stop() {
        started = false;
        stopUpdates();
    }

    private List<String> providers() {
        List<String> providers = new ArrayList<>();
        LocationClientOption.LocationMode mode = locOption.getLocationMode();
        if (locOption.isOpenGps() && mode != LocationClientOption.LocationMode.Battery_Saving) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (mode != LocationClientOption.LocationMode.Device_Sensors) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        return providers;
    }

    private void locate() {
        if (!started) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : providers()) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null) {
                    if (locOption.getScanSpan() < 1000) {
                        started = false;
                    } else {
                        manager.requestLocationUpdates(provider, locOption.getScanSpan(), 0f, deviceListener, Looper.getMainLooper());
                    }
                    report(last);
                    return;
                }
            }
            for (String provider : providers()) {
                if (manager.isProviderEnabled(provider)) {
                    manager.requestLocationUpdates(provider, Math.max(locOption.getScanSpan(), 0), 0f, deviceListener, Looper.getMainLooper());
                }
            }
            handler.postDelayed(timeOut, locOption.getTimeOut());
        } catch (SecurityException e) {
            timeOut.run();
        }
    }

    private void stopUpdates() {
        handler.removeCallbacks(timeOut);
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        manager.removeUpdates(deviceListener);
    }

    private void report(Location location) {
        handler.removeCallbacks(timeOut);
        BDLocation result = new BDLocation();
        result.setLocType(LocationManager.GPS_PROVIDER.equals(location.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        result.setLatitude(location.getLatitude());
        result.setLongitude(location.getLongitude());
        if (locOption.isNeedAddress() && Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(context, Locale.getDefault())
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    // Only the province is filled from the address, so adCode stays null; Baidu's
                    // own result also carries fields such as city, district and adCode when the
                    // address is asked for.
                    result.setProvince(addresses.get(0).getAdminArea());
                }
            } catch (Exception ignored) {
                // no address: the fix is still reported
            }
        }
        deliver(result);
    }

    private void deliver(BDLocation result) {
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(result);
        }
    }
}
