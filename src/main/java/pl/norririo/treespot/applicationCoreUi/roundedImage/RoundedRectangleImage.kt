/*
 * An image view that clips its content to its own bounds with rounded corners. The corner radius
 * is read once from a styled XML attribute, and each draw rebuilds the clip path from the current
 * width and height.
 */
package pl.norririo.treespot.applicationCoreUi.roundedImage

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import android.widget.ImageView

import pl.norririo.treespot.applicationCoreUi.R

class RoundedRectangleImage(context: Context, attrs: AttributeSet?) :
    ImageView(context, attrs) {

    private val radius: Float
    private val path: Path

    init {
        // Reading happens only at construction; if the radius attribute is absent, it defaults to
        // 0, which gives square corners.
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.RoundedRectangleImage, 0, 0
        )
        try {
            radius = typedArray.getDimension(R.styleable.RoundedRectangleImage_radius, 0f)
        } finally {
            typedArray.recycle()
        }
        path = Path()
    }

    override fun onDraw(canvas: Canvas) {
        // The single path is reused, so it is reset and rebuilt on each draw to follow size
        // changes.
        path.reset()

        path.addRoundRect(
            0f,
            0f,
            width.toFloat(),
            height.toFloat(),
            radius,
            radius,
            Path.Direction.CCW
        )

        // Clipping before super.onDraw confines the image drawing to the rounded rectangle.
        canvas.clipPath(path)
        super.onDraw(canvas)
    }
}
