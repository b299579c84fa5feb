/*
 * Each call to setItems, clear or onCameraIdle reads the visible bounds and zoom from the map,
 * assigns the items to grid cells and passes the resulting clusters to its ClusterRenderer, which
 * adds and removes markers to match. setMinClusterSize and setIconGenerator take effect only on
 * the next such call, and markers that already exist keep the icons they were created with.
 */
package library.admistad.pl.map_library.Clustering;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import library.admistad.pl.map_library.Marker.MarkerOptionsCreator;

/**
 * Groups the items into clusters on a grid of 2^zoom * 2 cells around the globe: the items of a visible cell form
 * one cluster when there are at least minClusterSize of them, else each stays on its own. Call
 * {@link #onCameraIdle()} when the camera stops to cluster again for the new view.
 */
public class ClusterManager<T extends ClusterItem> {

    public interface Callbacks<T extends ClusterItem> {

        boolean onClusterClick(@NonNull Cluster<T> cluster);

        boolean onClusterItemClick(@NonNull T clusterItem);

        boolean onNotClusterMarkerClick(@NonNull Marker marker);
    }

    private final GoogleMap googleMap;
    public final ClusterRenderer<T> mRenderer;
    private List<T> items = Collections.emptyList();
    private int minClusterSize = 1;

    public ClusterManager(@NonNull Context context,
                          @NonNull GoogleMap googleMap,
                          @NonNull MarkerOptionsCreator markerCreator) {
        this.googleMap = googleMap;
        // Constructing the renderer makes it the map's marker click listener.
        mRenderer = new ClusterRenderer<>(googleMap, markerCreator, new DefaultIconGenerator<T>(context));
    }

    public void setIconGenerator(@NonNull IconGenerator<T> iconGenerator) {
        mRenderer.setIconGenerator(iconGenerator);
    }

    public void setCallbacks(Callbacks<T> callbacks) {
        mRenderer.setCallbacks(callbacks);
    }

    public void setMinClusterSize(int minClusterSize) {
        this.minClusterSize = minClusterSize;
    }

    public void setItems(@NonNull List<T> items) {
        // The list is copied, so later changes to the caller's list have no effect until setItems
        // is called again.
        this.items = new ArrayList<>(items);
        cluster();
    }

    public void clear() {
        setItems(Collections.<T>emptyList());
    }

    public void onCameraIdle() {
        cluster();
    }

    private void cluster() {
        LatLngBounds bounds = googleMap.getProjection().getVisibleRegion().latLngBounds;
        mRenderer.render(getClusters(bounds, googleMap.getCameraPosition().zoom));
    }

    private List<Cluster<T>> getClusters(LatLngBounds bounds, float zoom) {
        // Zoom may be fractional. Zoom 3 gives 16 cells per axis, each 11.25° of latitude by 22.5°
        // of longitude, while zoom 3.5 gives 22.6 cells, truncated to 22.
        long tileCount = (long) (Math.pow(2, zoom) * 2);
        double stepLatitude = 180.0 / tileCount;
        double stepLongitude = 360.0 / tileCount;

        // Column 0 starts at longitude -180 and row 0 at latitude 90, so rows grow southward. At
        // zoom 3, longitude 10 falls in column (10+180)/22.5 = 8.4, truncated to 8.
        long startX = (long) ((bounds.southwest.longitude + 180.0) / stepLongitude);
        // With the +1 and the inclusive checks below, items one column east of and one row south
        // of the visible cells also pass.
        long endX = (long) ((bounds.northeast.longitude + 180.0) / stepLongitude) + 1;
        long startY = (long) ((90.0 - bounds.northeast.latitude) / stepLatitude);
        long endY = (long) ((90.0 - bounds.southwest.latitude) / stepLatitude) + 1;
        // Bounds crossing the antimeridian
        boolean wraps = bounds.southwest.longitude > bounds.northeast.longitude;

        // Arrays.asList keys compare by value, and the LinkedHashMap keeps cells in the order in
        // which their first item appears in the list.
        Map<List<Long>, List<T>> cells = new LinkedHashMap<>();
        for (T item : items) {
            long x = (long) ((item.getLongitude() + 180.0) / stepLongitude);
            long y = (long) ((90.0 - item.getLatitude()) / stepLatitude);
            // When the bounds cross the antimeridian, the visible columns run from startX to the
            // east end and from 0 to endX, so either test is enough.
            boolean inX = wraps ? (x >= startX || x <= endX) : (x >= startX && x <= endX);
            if (!inX || y < startY || y > endY) continue;
            List<Long> cell = Arrays.asList(x, y);
            List<T> cellItems = cells.get(cell);
            if (cellItems == null) {
                cellItems = new ArrayList<>();
                cells.put(cell, cellItems);
            }
            cellItems.add(item);
        }

        List<Cluster<T>> clusters = new ArrayList<>();
        for (List<T> cellItems : cells.values()) {
            // With the default minimum of 1, every visible item joins a cluster of its whole cell.
            // The centre is the plain mean, so items at longitudes 10 and 20 give 15.
            if (cellItems.size() >= minClusterSize) {
                double latitude = 0.0;
                double longitude = 0.0;
                for (T item : cellItems) {
                    latitude += item.getLatitude();
                    longitude += item.getLongitude();
                }
                clusters.add(new Cluster<>(latitude / cellItems.size(), longitude / cellItems.size(), cellItems));
            } else {
                for (T item : cellItems) {
                    clusters.add(new Cluster<>(item.getLatitude(), item.getLongitude(), Collections.singletonList(item)));
                }
            }
        }
        return clusters;
    }
}
