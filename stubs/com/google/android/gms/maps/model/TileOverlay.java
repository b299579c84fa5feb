// Stand-in for com.google.android.gms.maps.model.TileOverlay of the Google Maps SDK (Play services):
// an overlay kept by the stand-in GoogleMap until it is removed. Nothing is drawn, so no tiles are cached
// and clearTileCache has nothing to drop.
package com.google.android.gms.maps.model;

import java.util.List;

public final class TileOverlay {
    private final List<TileOverlay> owner;
    private final TileProvider tileProvider;
    private final float zIndex;

    public TileOverlay(TileOverlayOptions options, List<TileOverlay> owner) {
        this.owner = owner;
        tileProvider = options.getTileProvider();
        zIndex = options.getZIndex();
    }

    public TileProvider getTileProvider() {
        return tileProvider;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void clearTileCache() {
    }

    public void remove() {
        owner.remove(this);
    }
}
