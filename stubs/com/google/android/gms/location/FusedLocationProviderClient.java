// Stand-in for com.google.android.gms.location.FusedLocationProviderClient (play-services-location 19.0.0). Play
// services is a host program these machines lack, so the fused location is made here from the device's own
// android.location.LocationManager: the GPS and network providers (whose Robolectric shadow lets a test set the
// position). As in Play services, it needs ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION.
package com.google.android.gms.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderClient {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    /** One LocationManager listener per callback, shared by every client as Play services shares its clients. */
    private static final Map<LocationCallback, Listener> LISTENERS = Collections.synchronizedMap(new HashMap<>());

    private final Context context;
    private final LocationManager locationManager;

    FusedLocationProviderClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The newest last known location of the GPS and network providers, or null. */
    public Task<Location> getLastLocation() {
        checkPermission();
        // This stub returns the newest raw fix from the GPS or network provider, not the fused
        // estimate that Play services keeps.
        Location newest = null;
        for (String provider : providers()) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) newest = location;
        }
        return Tasks.forResult(newest);
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        checkPermission();
        removeLocationUpdates(callback);
        Listener listener = new Listener(callback);
        LISTENERS.put(callback, listener);
        Looper target = looper != null ? looper : Looper.getMainLooper();
        for (String provider : providers()) {
            // Only the interval reaches LocationManager in this stub; the request's priority and
            // fastest interval are ignored, whereas Play services uses them to choose sources and
            // limit the update rate.
            locationManager.requestLocationUpdates(provider, request.getInterval(), 0f, listener, target);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        Listener listener = LISTENERS.remove(callback);
        if (listener != null) locationManager.removeUpdates(listener);
        return Tasks.forResult(null);
    }

    private List<String> providers() {
        List<String> all = locationManager.getAllProviders();
        List<String> result = new ArrayList<>();
        for (String provider : PROVIDERS) if (all.contains(provider)) result.add(provider);
        return result;
    }

    private boolean isAvailable() {
        if (!locationManager.isLocationEnabled()) return false;
        for (String provider : providers()) if (locationManager.isProviderEnabled(provider)) return true;
        return false;
    }

    private void checkPermission() {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Client must have ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION permission");
        }
    }

    private final class Listener implements android.location.LocationListener {
        private final LocationCallback callback;
        private boolean available = isAvailable();

        Listener(LocationCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onLocationChanged(Location location) {
            if (!available) availabilityChanged();
            // Each provider's fix is passed on by itself, so GPS and network fixes arrive
            // interleaved rather than merged as they are in Play services.
            callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
        }

        @Override
        public void onProviderEnabled(String provider) {
            availabilityChanged();
        }

        @Override
        public void onProviderDisabled(String provider) {
            availabilityChanged();
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        private void availabilityChanged() {
            boolean now = isAvailable();
            if (now == available) return;
            available = now;
            callback.onLocationAvailability(new LocationAvailability(now));
        }
    }
}
