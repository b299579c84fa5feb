/*
 * Draws round cluster icons labeled with a bucketed item count and caches one bitmap per bucket.
 * getIcon maps the cluster size to a bucket through getClusterIconBucket and turns it into a label
 * with getBucketName. Only on a cache miss does it draw a new bitmap with createNewIconFor. The
 * pixel sizes and the three paints are computed once from iconStyle at construction.
 */
package pl.norririo.android_map_engine.clustering

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.LruCache
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.dipF
import pl.norririo.library.view_utils_library.sp
import pl.norririo.map_engine.clustering.Cluster

open class ClusterIconProvider(
        val context: Context,
        val iconStyle: ClusterIconStyle,
        val cacheSize: Int = 1024 * 1024
) {
    /**
     * LruCache's default sizeOf counts entries, so cacheSize limits the number of bitmaps, not
     * bytes.
     */
    private val cache = LruCache<Int, Bitmap>(cacheSize)

    /**
     * Values must be ascending. The first value also sets the threshold below which labels read
     * "<" plus that value.
     */
    protected open val iconBuckets: IntArray = intArrayOf(10, 20, 50, 75, 100, 150, 200, 250, 300, 350, 400, 450, 500, 1000, 5000, 10_000, 20_000)

    private val size = context.dip(iconStyle.dpSize)
    private val sizeF = context.dipF(iconStyle.dpSize)
    private val halfSize = sizeF / 2F

    private val textPaint = textPaint()
    private val circlePaint = circlePaint()
    private val strokePaint = strokePaint()

    fun getIcon(cluster: Cluster<*>): Bitmap {
        val bucketSize = getClusterIconBucket(cluster)
        val bucketText = getBucketName(bucketSize)
        // The cache is keyed by bucket, not label. So counts 0 to 9 each get their own entry, even
        // though every one of them draws "<10".
        return cache[bucketSize] ?: createNewIconFor(bucketText).also {
            saveInCache(bucketSize, it)
        }
    }

    private fun saveInCache(bucketSize: Int, icon: Bitmap) {
        cache.put(bucketSize, icon)
    }

    protected open fun createNewIconFor(bucketText: String): Bitmap {
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val textWidth = textPaint.measureText(bucketText)
        val textHeight = measureTextHeight(bucketText)
        canvas.drawCircle(halfSize, halfSize, halfSize, circlePaint)
        canvas.drawCircle(halfSize, halfSize, halfSize, strokePaint)
        // The text is centered horizontally by its measured width. Vertically, its baseline sits
        // half the text-bounds height below the center.
        canvas.drawText(bucketText, halfSize - textWidth / 2F, halfSize + textHeight / 2F, textPaint)
        return bitmap
    }

    private fun measureTextHeight(bucketText: String): Int {
        val rect = Rect()
        textPaint.getTextBounds(bucketText, 0, bucketText.length, rect)
        return rect.height()
    }

    private fun strokePaint(): Paint {
        return Paint().apply {
            color = iconStyle.strokeColor
            style = Paint.Style.STROKE
            textSize = context.sp(20).toFloat()
            isAntiAlias = true
        }
    }

    private fun circlePaint(): Paint {
        return Paint().apply {
            color = iconStyle.backgroundColor
            style = Paint.Style.FILL
            textSize = context.sp(20).toFloat()
            isAntiAlias = true
        }
    }

    private fun textPaint(): Paint {
        return Paint().apply {
            color = iconStyle.textColor
            strokeWidth = 2F
            textSize = context.sp(15).toFloat()
            style = Paint.Style.FILL_AND_STROKE
            isAntiAlias = true
        }
    }

    private fun getClusterIconBucket(cluster: Cluster<*>): Int {
        val size = cluster.items.size
        return when {
            // Counts up to the first bucket map to themselves. Otherwise the largest bucket not
            // above the count wins. For example, 37 stops at i = 1 because 37 < 50, and returns
            // 20. Anything from 20000 up falls through to the last bucket.
            size <= iconBuckets[0] -> size
            else -> {
                for (i in 0 until iconBuckets.size - 1) {
                    if (size < iconBuckets[i + 1]) {
                        return iconBuckets[i]
                    }
                }
                return iconBuckets[iconBuckets.size - 1]
            }
        }
    }

    private fun getBucketName(bucketSize: Int): String {
        val startValue = iconBuckets.first()
        return when {
            bucketSize < startValue -> "<$startValue"
            else -> bucketSize.toString()
        }
    }
}
