/*
 * Rotates this image view by angles that a CompassManager emits, pointing toward north or toward a
 * given latitude and longitude. Each call launches its own collecting coroutine in the given
 * scope, which runs until the flow ends or that scope is cancelled.
 */
package pl.norririo.library.compass_view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import pl.norririo.library.compass_view.provider.CompassManager

class CompassView(context: Context, atts: AttributeSet) : ImageView(context, atts) {

    fun observeNorth(coroutineScope: CoroutineScope, compassManager: CompassManager) {
        coroutineScope.launch {
            compassManager.observeNorth().collect {
                // Rotation is 360 minus the emitted angle, so an emitted 90 gives 270.
                rotation = 360 - it
            }
        }
    }

    fun observeLocationAngle(
        compassManager: CompassManager,
        coroutineScope: CoroutineScope,
        lat: Double,
        long: Double
    ) {
        coroutineScope.launch {
            compassManager.observeLocationAngle(lat, long).collect {
                rotation = 360 - it
                println("New rotation $rotation")
            }
        }
    }

}
