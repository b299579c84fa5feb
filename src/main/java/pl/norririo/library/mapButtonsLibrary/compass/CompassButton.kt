/*
 * Image view that shows a compass drawable, taken from the compassImageSource attribute in the
 * layout or, when that attribute is not set, from the bundled compass arrow.
 */
package pl.norririo.library.mapButtonsLibrary.compass

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import androidx.core.content.ContextCompat
import pl.norririo.library.mapButtonsLibrary.R

class CompassButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ImageView(context, attrs, defStyle) {

    private val compassDrawable: Drawable

    init {
        // The attribute is read from the UserLocationButton styleable, so it is declared there.
        val attributes =
            getContext().obtainStyledAttributes(attrs, R.styleable.UserLocationButton)
        try {
            compassDrawable = attributes.getDrawable(R.styleable.UserLocationButton_compassImageSource)
                ?: ContextCompat.getDrawable(context, R.drawable.compass_arrow)!!
        } finally {
            // Recycling in finally returns the typed array even when loading the drawable throws.
            attributes.recycle()
        }
        setImageDrawable(compassDrawable)
    }
}
