/*
 * An image view that clips everything it draws to the largest circle centred in its bounds.
 */
package pl.norririo.treespot.applicationCoreUi.roundedImage

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import android.widget.ImageView
import kotlin.math.min

class RoundedImage(context: Context?, attrs: AttributeSet?) : ImageView(context, attrs) {

    private val path = Path()

    override fun onDraw(canvas: Canvas) {
        // The radius is half the shorter side, so a 200 by 100 view gets radius 50, centred at
        // 100,50.
        val minSide = min(width, height) / 2f
        path.reset()

        path.addCircle(width / 2f, height / 2f, minSide, Path.Direction.CCW)

        // The clip must be set before super.onDraw so that the image drawing is limited to the
        // circle.
        canvas.clipPath(path)
        super.onDraw(canvas)
    }
}
