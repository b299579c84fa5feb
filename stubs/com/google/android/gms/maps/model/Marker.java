// Stand-in for com.google.android.gms.maps.model.Marker of the Google Maps SDK (Play services):
// a marker kept by the stand-in GoogleMap until it is removed.
package com.google.android.gms.maps.model;

import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

public final class Marker {
    private final String id = "m" + UUID.randomUUID();
    private final List<Marker> owner;
    private final Consumer<Marker> infoWindowRenderer;
    private LatLng position;
    private BitmapDescriptor icon;
    private String title;
    private String snippet;
    private float zIndex;
    private Object tag;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options, List<Marker> owner, Consumer<Marker> infoWindowRenderer) {
        this.owner = owner;
        this.infoWindowRenderer = infoWindowRenderer;
        position = options.getPosition();
        icon = options.getIcon();
        title = options.getTitle();
        snippet = options.getSnippet();
        zIndex = options.getZIndex();
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng latLng) {
        position = latLng;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor iconDescriptor) {
        icon = iconDescriptor;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public float getZIndex() {
        return zIndex;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
        infoWindowRenderer.accept(this);
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        infoWindowShown = false;
        owner.remove(this);
    }
}
