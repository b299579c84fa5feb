// Stand-in for com.google.android.gms.location.LocationAvailability (play-services-location 19.0.0): whether
// locations can be had now (some provider of android.location.LocationManager is on).
package com.google.android.gms.location;

public final class LocationAvailability {
    private final boolean available;

    LocationAvailability(boolean available) {
        this.available = available;
    }

    public boolean isLocationAvailable() {
        return available;
    }
}
