/*
 * Helpers that set a bottom sheet's state. showIfHidden collapses the sheet only when it is
 * hidden, leaving other states untouched.
 */
package pl.norririo.treespot.appGuideUi.extensions

import com.google.android.material.bottomsheet.BottomSheetBehavior

fun BottomSheetBehavior<*>.showIfHidden() {
    if (state == BottomSheetBehavior.STATE_HIDDEN) {
        collapseSheet()
    }
}

fun BottomSheetBehavior<*>.hideSheet() {
    state = BottomSheetBehavior.STATE_HIDDEN
}

fun BottomSheetBehavior<*>.collapseSheet() {
    state = BottomSheetBehavior.STATE_COLLAPSED
}
