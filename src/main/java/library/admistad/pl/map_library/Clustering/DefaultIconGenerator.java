/*
 * Produces marker icons and caches them. Cluster icons are keyed by a bucket of the item count, so
 * each bucket's bitmap is drawn once, until setIconStyle clears the cache; the single-item icon is
 * loaded once from a drawable. Drawing sizes are given in dp and sp and converted with the display
 * metrics of the given context.
 */
package library.admistad.pl.map_library.Clustering;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import library.admistad.pl.map_library.R;

/**
 * Draws a cluster as a circle with the number of its items ("10+", "20+"... above ten) and shows single items
 * with the default marker.
 */
public class DefaultIconGenerator<T extends ClusterItem> implements IconGenerator<T> {

    private static final int[] CLUSTER_ICON_BUCKETS = {10, 20, 50, 100, 500, 1000, 5000, 10000, 20000};
    private static final float ICON_SIZE_DP = 40f;
    private static final float STROKE_WIDTH_DP = 2f;
    private static final float TEXT_SIZE_SP = 14f;

    private final Context context;
    private IconStyle iconStyle;
    private BitmapDescriptor clusterItemIcon;
    private final SparseArray<BitmapDescriptor> clusterIcons = new SparseArray<>();

    public DefaultIconGenerator(@NonNull Context context) {
        this.context = context;
        iconStyle = new IconStyle.Builder(context).build();
    }

    @NonNull
    public IconStyle getIconStyle() {
        return iconStyle;
    }

    public void setIconStyle(@NonNull IconStyle iconStyle) {
        this.iconStyle = iconStyle;
        // Only the cluster icons depend on the style, so the single-item icon is not reset.
        clusterIcons.clear();
    }

    @NonNull
    @Override
    public BitmapDescriptor getClusterIcon(@NonNull Cluster<T> cluster) {
        int bucket = getClusterIconBucket(cluster);
        BitmapDescriptor icon = clusterIcons.get(bucket);
        if (icon == null) {
            icon = BitmapDescriptorFactory.fromBitmap(createClusterIcon(getClusterIconText(bucket)));
            clusterIcons.put(bucket, icon);
        }
        return icon;
    }

    @NonNull
    @Override
    public BitmapDescriptor getClusterItemIcon(@NonNull T clusterItem) {
        if (clusterItemIcon == null) {
            clusterItemIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_marker);
        }
        return clusterItemIcon;
    }

    private Bitmap createClusterIcon(String text) {
        float density = context.getResources().getDisplayMetrics().density;
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        // At density 2, for example, the bitmap is 80 px square with a 4 px stroke.
        int size = Math.round(ICON_SIZE_DP * density);
        float strokeWidth = STROKE_WIDTH_DP * density;
        float half = size / 2f;

        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(iconStyle.getClusterBackgroundColor());
        // The radius leaves room for the stroke, which is centred on the circle's edge. At density
        // 2 the radius is 36 px and the stroke reaches 38 px of the 40 px half-width.
        canvas.drawCircle(half, half, half - strokeWidth, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(iconStyle.getClusterStrokeColor());
        canvas.drawCircle(half, half, half - strokeWidth, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(iconStyle.getClusterTextColor());
        paint.setTextSize(TEXT_SIZE_SP * scaledDensity);
        Rect textBounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), textBounds);
        // x centres the text by its measured width, and the baseline is placed half the glyph
        // bounds' height below the centre.
        canvas.drawText(text, half - paint.measureText(text) / 2f, half + textBounds.height() / 2f, paint);
        return bitmap;
    }

    private int getClusterIconBucket(Cluster<T> cluster) {
        int itemCount = cluster.getItems().size();
        // Counts up to 10 are their own bucket. Larger counts fall to the largest bucket not above
        // them, so 15 gives 10, 75 gives 50 and 25000 gives 20000.
        if (itemCount <= CLUSTER_ICON_BUCKETS[0]) {
            return itemCount;
        }
        for (int i = 0; i < CLUSTER_ICON_BUCKETS.length - 1; i++) {
            if (itemCount < CLUSTER_ICON_BUCKETS[i + 1]) {
                return CLUSTER_ICON_BUCKETS[i];
            }
        }
        return CLUSTER_ICON_BUCKETS[CLUSTER_ICON_BUCKETS.length - 1];
    }

    private String getClusterIconText(int bucket) {
        // Only buckets below 10 print the exact count, so a cluster of exactly 10 items shows 10+.
        return bucket < CLUSTER_ICON_BUCKETS[0] ? String.valueOf(bucket) : bucket + "+";
    }
}
