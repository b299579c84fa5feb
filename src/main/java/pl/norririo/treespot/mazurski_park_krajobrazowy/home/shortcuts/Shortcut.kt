/*
 * Holds one home shortcut: a label string resource, an icon and the action run on tap.
 */
package pl.norririo.treespot.mazurski_park_krajobrazowy.home.shortcuts

import androidx.annotation.StringRes
import pl.norririo.library.photo_utils_library.Photo

class Shortcut(
    @StringRes val nameRes:Int,
    val icon:Photo,
   val onClick: () -> Unit

)
