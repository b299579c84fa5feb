// Stand-in for com.google.android.gms.location.LocationListener (play-services-location 19.0.0).
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
