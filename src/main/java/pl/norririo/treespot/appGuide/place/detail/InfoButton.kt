/*
 * A compound view that inflates info_button into itself and fills its icon and label from XML
 * attributes. setButtonDisabled can later grey out both children and make them non-clickable.
 */
package pl.norririo.treespot.appGuide.place.detail

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import pl.norririo.library.view_utils_library.setTextColor as setTextColorExtension
import pl.norririo.treespot.appGuide.R

class InfoButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // The layout is inflated into this view first, so the findViewById calls below can find
        // info_drawable and info_text.
        inflate(context, R.layout.info_button, this)
        // Attributes are read only when the view comes from XML. When built in code, attrs is
        // null, so the icon and text keep their layout defaults.
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.InfoMenuButton)
            try {
                val imageDrawable = typedArray.getDrawable(R.styleable.InfoMenuButton_infoButtonImageSource)
                val infoText = typedArray.getString(R.styleable.InfoMenuButton_infoButtonText)
                findViewById<ImageView>(R.id.info_drawable).setImageDrawable(imageDrawable)
                findViewById<TextView>(R.id.info_text).text = infoText
            } finally {
                // The TypedArray is recycled in finally, so it is released even if reading an
                // attribute or setting a child view throws.
                typedArray.recycle()
            }
        }
    }

    /**
     * Tints the icon and colours the text with R.color.gray, and clears isClickable on both
     * children. The ConstraintLayout's own clickable state is left as it is, and no method here
     * turns these settings back.
     */
    fun setButtonDisabled() {

        info_drawable.imageTintList =
            ColorStateList.valueOf(ContextCompat.getColor(context, R.color.gray))

        info_text.setTextColorExtension(ContextCompat.getColor(context, R.color.gray))

        info_text.isClickable = false

        info_drawable.isClickable = false
    }
}

private val android.view.View.info_drawable: android.widget.ImageView get() = findViewById(R.id.info_drawable)
private val android.view.View.info_text: android.widget.TextView get() = findViewById(R.id.info_text)
