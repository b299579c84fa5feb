/*
 * Keeps viewToPush at least its height plus margin above viewToPushFrom by translating it upward.
 */
package pl.norririo.treespot.appGuide.trip.detail.view

import android.view.View

class VerticalPushView(val viewToPush: View, val viewToPushFrom: View, val margin: Int) {

    private var initialPosition = 0F

    fun validate() {
        // Captures the untranslated y on the first call. A view that really sits at y 0 is re-read
        // on every call.
        if (initialPosition == 0F) initialPosition = viewToPush.y
        val distance = viewToPushFrom.y - initialPosition
        val minDistance = viewToPush.height + margin
        if (distance < minDistance.toFloat()) {
            // For example, with height 50, margin 10 and distance 40, the translation is -20.
            val translation = -(minDistance.toFloat() - distance)
            println("Translation $translation minDistance $minDistance distance $distance ")
            viewToPush.translationY = translation
        } else {
            viewToPush.translationY = 0F
        }
    }
}
