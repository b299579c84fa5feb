// Stand-in for com.google.android.gms.location.LocationCallback (play-services-location 19.0.0).
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }

    public void onLocationAvailability(LocationAvailability availability) {
    }
}
