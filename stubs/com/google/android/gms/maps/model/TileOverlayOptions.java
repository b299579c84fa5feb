// Stand-in for com.google.android.gms.maps.model.TileOverlayOptions of the Google Maps SDK (Play services).
package com.google.android.gms.maps.model;

/**
 * Chained setters keep a tile provider and a z-index, which starts at 0.
 */
public final class TileOverlayOptions {
    private TileProvider tileProvider;
    private float zIndex;

    public TileOverlayOptions() {
    }

    public TileOverlayOptions tileProvider(TileProvider tileProvider) {
        this.tileProvider = tileProvider;
        return this;
    }

    public TileOverlayOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public TileProvider getTileProvider() {
        return tileProvider;
    }

    public float getZIndex() {
        return zIndex;
    }
}
