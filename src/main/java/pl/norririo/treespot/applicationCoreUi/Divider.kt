/*
 * An image view drawn as a solid black bar, with horizontal padding set in code.
 */
package pl.norririo.treespot.applicationCoreUi

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.ImageView

import pl.norririo.library.view_utils_library.dip

class Divider(context: Context, attrs: AttributeSet?) : ImageView(context, attrs) {

    init {
        setBackgroundColor(Color.BLACK)
        // Padding does not shrink the background, so the black fill still spans the view's full
        // width.
        setPadding(context.dip(16), 0, context.dip(16), 0)
    }
}
