/*
 * Holds process-wide, mutable default animation resources for entering and leaving activities; a
 * change affects every later reader.
 */
package pl.norririo.framework.core.settings

import androidx.annotation.AnimRes
import pl.norririo.framework.core.R

object CoreSettings {

    @AnimRes
    var defaultEnterActivityAnimation: Int =
        R.anim.slide_in_right

    @AnimRes
    var defaultExitActivityAnimation: Int =
        R.anim.slide_out_left

}
