package library.admistad.pl.map_library.Clustering;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.BitmapDescriptor;

/**
 * Gives the marker icons of clusters and of single cluster items.
 */
public interface IconGenerator<T extends ClusterItem> {

    @NonNull
    BitmapDescriptor getClusterIcon(@NonNull Cluster<T> cluster);

    @NonNull
    BitmapDescriptor getClusterItemIcon(@NonNull T clusterItem);
}
