// Stand-in for com.google.android.gms.maps.CameraUpdateFactory of the Google Maps SDK (Play services).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraUpdate(map -> cameraPosition);
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(map -> CameraPosition.builder(map.getCameraPosition()).target(latLng).build());
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(map -> CameraPosition.builder(map.getCameraPosition()).target(latLng).zoom(zoom).build());
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(map -> {
            int width = map.getViewWidth();
            int height = map.getViewHeight();
            if (width == 0 || height == 0) {
                throw new IllegalStateException("Error using newLatLngBounds(LatLngBounds, int): Map size can't be 0. "
                        + "Most likely, layout has not yet occured for the map view.  Either wait until layout has "
                        + "occurred or use newLatLngBounds(LatLngBounds, int, int, int) which allows you to specify "
                        + "the map's dimensions.");
            }
            int[] mapPadding = map.getPadding();
            double availableWidth = width - mapPadding[0] - mapPadding[2] - 2.0 * padding;
            double availableHeight = height - mapPadding[1] - mapPadding[3] - 2.0 * padding;
            if (availableWidth <= 0 || availableHeight <= 0) {
                throw new IllegalArgumentException(
                        "Error using newLatLngBounds(LatLngBounds, int): View size is too small after padding is applied.");
            }
            double west = Projection.mercatorX(bounds.southwest.longitude);
            double east = Projection.mercatorX(bounds.northeast.longitude);
            double spanX = east - west;
            if (spanX < 0) spanX += 1.0;
            double north = Projection.mercatorY(bounds.northeast.latitude);
            double south = Projection.mercatorY(bounds.southwest.latitude);
            double spanY = south - north;
            double zoomX = spanX == 0 ? Double.POSITIVE_INFINITY : log2(availableWidth / (spanX * Projection.TILE_SIZE));
            double zoomY = spanY == 0 ? Double.POSITIVE_INFINITY : log2(availableHeight / (spanY * Projection.TILE_SIZE));
            float zoom = (float) Math.min(Math.min(zoomX, zoomY), map.getMaxZoomLevel());
            LatLng target = new LatLng(Projection.latitudeOf((north + south) / 2.0),
                    Projection.longitudeOf(west + spanX / 2.0));
            return new CameraPosition(target, zoom, 0f, 0f);
        });
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2.0);
    }
}
