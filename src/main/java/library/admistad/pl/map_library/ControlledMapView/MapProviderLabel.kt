/*
 * Text view showing an HTML attribution message with tappable links, placed in a frame layout's
 * bottom-end corner.
 */
package library.admistad.pl.map_library.ControlledMapView

import android.content.Context
import android.graphics.Color
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.textColor

open class MapProviderLabel(val labelMessage: String, context: Context) : AppCompatTextView(context) {

    /**
     * The margin defaults to 8 dip and is used on all four sides; the view is added before its
     * layout params are set.
     */
    fun addToContainer(frameLayout: FrameLayout, margin: Int = context.dip(8)) {
        frameLayout.addView(this)
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.BOTTOM or Gravity.END

        params.setMargins(margin, margin, margin, margin)
        layoutParams = params
        // Parsing the message as HTML turns anchors into link spans, which LinkMovementMethod
        // below makes tappable.
        text = Html.fromHtml(labelMessage)

        linksClickable = true
        setLinkTextColor(Color.BLUE)
        movementMethod = LinkMovementMethod.getInstance()

        // Plain text is black and links are blue.
        this.textColor = Color.BLACK
    }
}
