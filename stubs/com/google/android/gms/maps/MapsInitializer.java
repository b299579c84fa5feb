// Stand-in for com.google.android.gms.maps.MapsInitializer of the Google Maps SDK (Play services):
// the stand-in map needs no initialisation, so it does nothing and answers success (0).
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    public static synchronized int initialize(Context context) {
        return 0;
    }
}
