package pl.norririo.library.view_utils_library.insets

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.LiveData

/**
 * The insets of the system bars as they are applied to [view] (the root view of an activity).
 */
class ViewInsetsProvider(view: View) : LiveData<Insets>() {

    init {
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, windowInsets ->
            val bars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            value = Insets(bars.left, bars.top, bars.right, bars.bottom)
            windowInsets
        }
        ViewCompat.requestApplyInsets(view)
    }
}
