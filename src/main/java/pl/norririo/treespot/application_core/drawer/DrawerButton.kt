/*
 * A drawer menu entry that inflates its icon-and-label layout into itself and fills both from the
 * DrawerMenuButton XML attributes.
 */
package pl.norririo.treespot.application_core.drawer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import android.widget.ImageView
import android.widget.TextView
import pl.norririo.treespot.application_core.R

class DrawerButton @JvmOverloads constructor(context: Context, attrs: AttributeSet?=null, defStyleAttr: Int = 0): ConstraintLayout(context, attrs, defStyleAttr) {

      init {
          // Inflating with this as root attaches the layout's children to this ConstraintLayout,
          // so the lookups below find them.
          View.inflate(context, R.layout.drawer_button, this)
          // When the view is built from code without attributes, the icon and label keep whatever
          // the layout defines.
          if (attrs != null) {
              val styledAttributes = getContext().obtainStyledAttributes(attrs, R.styleable.DrawerMenuButton)
              try {
                  // An unset attribute yields null here, which leaves the image or text empty.
                  val image = styledAttributes.getDrawable(R.styleable.DrawerMenuButton_buttonImageSource)
                  val text = styledAttributes.getString(R.styleable.DrawerMenuButton_buttonText)
                  findViewById<ImageView>(R.id.drawer_drawable).setImageDrawable(image)
                  findViewById<TextView>(R.id.drawer_text).text = text
              }
              finally {
                  // Recycling in finally returns the TypedArray even when setting the views
                  // throws.
                  styledAttributes.recycle()
              }
          }
    }
}
