// Stand-in for com.google.android.gms.maps.CameraUpdate of the Google Maps SDK (Play services):
// the camera position it leads to, computed from the map it is applied to.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Transform {
        CameraPosition apply(GoogleMap map);
    }

    final Transform transform;

    CameraUpdate(Transform transform) {
        this.transform = transform;
    }
}
