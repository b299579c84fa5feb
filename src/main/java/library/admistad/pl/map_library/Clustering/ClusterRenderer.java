/*
 * render removes the markers of clusters that are no longer present before it adds markers for
 * clusters not yet in mMarkers; markers of equal clusters stay untouched. Each added marker is
 * tagged with its cluster, so onMarkerClick can tell cluster markers from other markers on the
 * map. Icons are produced on a background pool while the calling thread waits.
 */
package library.admistad.pl.map_library.Clustering;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import library.admistad.pl.map_library.Marker.MarkerOptionsCreator;

/**
 * Keeps one marker on the map for each cluster: adds the markers of new clusters, removes those of clusters
 * that are gone, and passes marker clicks to the {@link ClusterManager.Callbacks}.
 */
public class ClusterRenderer<T extends ClusterItem> implements GoogleMap.OnMarkerClickListener {

    // the icon generators may load images (Glide), which is refused on the main thread, where the map renders
    private static final ExecutorService iconLoader = Executors.newCachedThreadPool();

    private final GoogleMap googleMap;
    private final MarkerOptionsCreator markerCreator;
    public final Map<Cluster<T>, Marker> mMarkers = new HashMap<>();
    private IconGenerator<T> iconGenerator;
    private ClusterManager.Callbacks<T> callbacks;

    ClusterRenderer(@NonNull GoogleMap googleMap,
                    @NonNull MarkerOptionsCreator markerCreator,
                    @NonNull IconGenerator<T> iconGenerator) {
        this.googleMap = googleMap;
        this.markerCreator = markerCreator;
        this.iconGenerator = iconGenerator;
        // This replaces any marker click listener set on the map before, so clicks on all markers
        // come here.
        googleMap.setOnMarkerClickListener(this);
    }

    void setIconGenerator(@NonNull IconGenerator<T> iconGenerator) {
        this.iconGenerator = iconGenerator;
    }

    void setCallbacks(ClusterManager.Callbacks<T> callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Object tag = marker.getTag();
        if (tag instanceof Cluster) {
            @SuppressWarnings("unchecked")
            Cluster<T> cluster = (Cluster<T>) tag;
            if (callbacks != null) {
                List<T> items = cluster.getItems();
                // Returning true consumes the click, and false lets the map do its default
                // handling. One-item clusters count as item clicks.
                return items.size() > 1 ? callbacks.onClusterClick(cluster) : callbacks.onClusterItemClick(items.get(0));
            }
            return false;
        }
        return callbacks != null && callbacks.onNotClusterMarkerClick(marker);
    }

    void render(@NonNull List<Cluster<T>> clusters) {
        List<Cluster<T>> clustersToRemove = new ArrayList<>();
        // Candidates are collected first because removing from mMarkers while iterating its key
        // set would throw ConcurrentModificationException; contains relies on Cluster.equals.
        for (Cluster<T> cluster : mMarkers.keySet()) {
            if (!clusters.contains(cluster)) clustersToRemove.add(cluster);
        }
        for (Cluster<T> cluster : clustersToRemove) {
            Marker marker = mMarkers.remove(cluster);
            if (marker != null) marker.remove();
        }
        for (Cluster<T> cluster : clusters) {
            // An existing marker is kept as it is, so its icon and texts stay as created even if
            // the icon generator has changed.
            if (mMarkers.containsKey(cluster)) continue;
            // The snippet is passed before the title here.
            Marker marker = googleMap.addMarker(markerCreator.create(
                    new LatLng(cluster.getLatitude(), cluster.getLongitude()),
                    getMarkerIcon(cluster),
                    getMarkerSnippet(cluster),
                    getMarkerTitle(cluster)));
            marker.setTag(cluster);
            mMarkers.put(cluster, marker);
        }
    }

    private BitmapDescriptor getMarkerIcon(Cluster<T> cluster) {
        List<T> items = cluster.getItems();
        try {
            // Submitting and then calling get blocks the calling thread until the icon is ready. A
            // failure inside the generator arrives wrapped in ExecutionException and is rethrown
            // with its cause.
            return iconLoader.submit(() -> items.size() > 1
                    ? iconGenerator.getClusterIcon(cluster) : iconGenerator.getClusterItemIcon(items.get(0))).get();
        } catch (ExecutionException | InterruptedException e) {
            throw new IllegalStateException(e.getCause());
        }
    }

    private String getMarkerTitle(Cluster<T> cluster) {
        List<T> items = cluster.getItems();
        // Multi-item clusters get no title or snippet.
        return items.size() > 1 ? null : items.get(0).getTitle();
    }

    private String getMarkerSnippet(Cluster<T> cluster) {
        List<T> items = cluster.getItems();
        return items.size() > 1 ? null : items.get(0).getSnippet();
    }
}
