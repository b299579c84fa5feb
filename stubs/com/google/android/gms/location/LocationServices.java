// Stand-in for com.google.android.gms.location.LocationServices (play-services-location 19.0.0): hands out the
// FusedLocationProviderClient stand-in of stubs/.
package com.google.android.gms.location;

import android.content.Context;

public final class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
