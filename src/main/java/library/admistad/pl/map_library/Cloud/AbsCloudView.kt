package library.admistad.pl.map_library.Cloud

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

/**
 * A cloud over the map listing [T] items, one row per item from [prepareView]. [showView] places it so that its
 * indicator points at a screen point of the map (above it, or below it when there is no room above).
 */
abstract class AbsCloudView<T>(val container: FrameLayout) {

    val context: Context
        get() = container.context

    protected val inflater: LayoutInflater = LayoutInflater.from(container.context)

    abstract val id: String

    /** Fade-in time of the cloud in milliseconds. */
    open val duration: Long
        get() = 300

    private var items: List<T> = listOf()
    private var onItemSelectedListener: OnItemSelectedListener<T>? = null

    fun setItems(items: List<T>) {
        this.items = items
    }

    fun setOnItemSelectedListener(listener: OnItemSelectedListener<T>) {
        onItemSelectedListener = listener
    }

    abstract fun prepareView(item: T): View

    protected abstract fun createCloudBox(): CloudBox

    fun showView(x: Int, y: Int): Cloud<T> {
        val cloudBox = createCloudBox()
        val cloud = Cloud<T>(cloudBox)
        items.forEach { item ->
            val row = prepareView(item)
            row.setOnClickListener { onItemSelectedListener?.onItemSelected(cloud, item) }
            cloudBox.linearContainer.addView(row)
        }
        container.addView(cloudBox.cloudBoxView)
        cloud.updatePosition(x, y)
        cloudBox.cloudBoxView.alpha = 0f
        cloudBox.cloudBoxView.animate().alpha(1f).setDuration(duration)
        return cloud
    }

    interface OnItemSelectedListener<T> {
        fun onItemSelected(cloud: Cloud<T>, item: T)
    }

    class Cloud<T> internal constructor(private val cloudBox: CloudBox) {

        var isRemoved: Boolean = false
            private set

        fun updatePosition(x: Int, y: Int) {
            val view = cloudBox.cloudBoxView
            val above = y - measure(above = true) >= 0
            if (!above) measure(above = false)
            view.x = (x - view.measuredWidth / 2).toFloat()
            view.y = (if (above) y - view.measuredHeight else y).toFloat()
        }

        // Shows the indicator on the side of the point and returns the height of the cloud measured so
        private fun measure(above: Boolean): Int {
            cloudBox.boxIndicatorBottom.visibility = if (above) View.VISIBLE else View.GONE
            cloudBox.boxIndicatorTop.visibility = if (above) View.GONE else View.VISIBLE
            cloudBox.cloudBoxView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            return cloudBox.cloudBoxView.measuredHeight
        }

        fun remove() {
            cloudBox.container.removeView(cloudBox.cloudBoxView)
            isRemoved = true
        }
    }
}
