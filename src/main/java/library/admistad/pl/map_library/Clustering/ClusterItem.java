package library.admistad.pl.map_library.Clustering;

import androidx.annotation.Nullable;

/**
 * A point shown on the map by the {@link ClusterManager}, alone or grouped into a {@link Cluster}.
 */
public interface ClusterItem {

    double getLatitude();

    double getLongitude();

    @Nullable
    String getTitle();

    @Nullable
    String getSnippet();
}
