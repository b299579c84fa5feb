// Stand-in for com.google.android.gms.location.LocationRequest (play-services-location 19.0.0): what the code sets
// on a request; FusedLocationProviderClient (stubs/) asks android.location.LocationManager for updates at its interval.
package com.google.android.gms.location;

import java.util.Objects;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    private int priority = PRIORITY_BALANCED_POWER_ACCURACY;
    private long interval = 3_600_000L;
    private long fastestInterval = 600_000L;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    /**
     * This stub accepts any priority and, in setInterval, any interval, whereas Play services
     * throws IllegalArgumentException for an unknown priority or a negative interval.
     */
    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public LocationRequest setInterval(long millis) {
        this.interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        this.fastestInterval = millis;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    public long getInterval() {
        return interval;
    }

    public long getFastestInterval() {
        return fastestInterval;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof LocationRequest)) return false;
        LocationRequest that = (LocationRequest) other;
        return priority == that.priority && interval == that.interval && fastestInterval == that.fastestInterval;
    }

    @Override
    public int hashCode() {
        return Objects.hash(priority, interval, fastestInterval);
    }

    @Override
    public String toString() {
        return "LocationRequest[priority " + priority + ", interval " + interval + " ms, fastest " + fastestInterval + " ms]";
    }
}
