package library.admistad.pl.map_library.Clustering;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * The items of one grid cell shown as a single marker at their centroid.
 */
public class Cluster<T extends ClusterItem> {

    private final double latitude;
    private final double longitude;
    private final List<T> items;

    Cluster(double latitude, double longitude, @NonNull List<T> items) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.items = items;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @NonNull
    public List<T> getItems() {
        return items;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Cluster<?> cluster = (Cluster<?>) o;
        return Double.compare(cluster.latitude, latitude) == 0
                && Double.compare(cluster.longitude, longitude) == 0
                && items.equals(cluster.items);
    }

    /** From the position alone: a shown item may change (a stop marked visited) while its cluster keys the marker. */
    @Override
    public int hashCode() {
        long latitudeBits = Double.doubleToLongBits(latitude);
        long longitudeBits = Double.doubleToLongBits(longitude);
        int result = (int) (latitudeBits ^ (latitudeBits >>> 32));
        return 31 * result + (int) (longitudeBits ^ (longitudeBits >>> 32));
    }
}
