// Stand-in for com.google.android.gms.maps.model.Polyline of the Google Maps SDK (Play services):
// a polyline kept by the stand-in GoogleMap until it is removed.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class Polyline {
    private final String id = "pl" + UUID.randomUUID();
    private final List<Polyline> owner;
    private List<LatLng> points;
    private final int color;
    private final float width;
    private Object tag;

    public Polyline(PolylineOptions options, List<Polyline> owner) {
        this.owner = owner;
        points = new ArrayList<>(options.getPoints());
        color = options.getColor();
        width = options.getWidth();
    }

    public String getId() {
        return id;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void remove() {
        owner.remove(this);
    }
}
