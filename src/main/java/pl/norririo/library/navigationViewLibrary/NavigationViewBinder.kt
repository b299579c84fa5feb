/*
 * Each method updates one part of the navigation panel. Views are looked up by id in view on every
 * call, and ids missing from the layout are skipped. The distance, time and speed binders show
 * R.string.navigation_no_value through setText whenever the value is null or navigation is off.
 * setNavigation marks the current mode's button and text, and bindInfoText chooses at most one
 * message.
 */
package pl.norririo.library.navigationViewLibrary

import android.view.View
import android.widget.TextView
import kotlin.time.Duration
import pl.norririo.library.navigationEngine.navigation.NavigationType
import pl.norririo.library.navigationEngine.navigation.NavigationTypes
import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.duration.extensions.toStringMinute

/**
 * Binds the navigation state to the views of the navigation panel found in [view]
 */
class NavigationViewBinder(private val view: View) {

    fun setNavigation(isNavigating: Boolean, isError: Boolean, navigationType: NavigationType) {
        // All three mode buttons are enabled only while navigating without an error.
        val isActive = isNavigating && !isError
        listOf(
            NavigationTypes.foot to listOf(R.id.image_walk, R.id.text_walk),
            NavigationTypes.bike to listOf(R.id.image_bike, R.id.text_bike),
            NavigationTypes.car to listOf(R.id.image_car, R.id.text_car)
        ).forEach { (type, ids) ->
            ids.forEach { id ->
                view.findViewById<View>(id)?.apply {
                    // A type outside these three, such as roadBike, leaves every mode unselected.
                    isSelected = type == navigationType
                    isEnabled = isActive
                }
            }
        }
    }

    fun bindDistanceToEnd(isNavigating: Boolean, distance: Distance?) {
        // takeIf turns the distance into null when not navigating, so the placeholder shows
        // instead.
        setText(R.id.distance_to_end, distance?.takeIf { isNavigating }?.toStringKmMetres())
    }

    fun bindTimeToEnd(isNavigating: Boolean, duration: Duration?) {
        setText(R.id.time_to_end, duration?.takeIf { isNavigating }?.toStringMinute())
    }

    fun bindCurrentSpeed(isNavigating: Boolean, speedKmH: Double?) {
        setText(R.id.speed_text, speedKmH?.takeIf { isNavigating }?.let {
            // The speed number is passed as the format argument of the string resource.
            view.context.getString(R.string.navigation_speed_km_h, it)
        })
    }

    fun bindInfoText(isFinished: Boolean, isError: Boolean, locationError: LocationError?) {
        // Order matters: finished wins over any error, no error hides the text, and an error with
        // a null or unlisted location error shows the no-location message.
        val textRes = when {
            isFinished -> R.string.navigation_info_finished
            !isError -> null
            locationError == LocationError.NO_PERMISSION -> R.string.navigation_info_no_permission
            locationError == LocationError.LOCATION_DISABLED -> R.string.navigation_info_location_disabled
            locationError == LocationError.OUT_OF_ROUTE -> R.string.navigation_info_out_of_route
            else -> R.string.navigation_info_no_location
        }
        view.findViewById<TextView>(R.id.info_text)?.apply {
            // With no message the view is hidden and its text cleared.
            visibility = if (textRes == null) View.GONE else View.VISIBLE
            text = textRes?.let { context.getString(it) }
        }
    }

    /**
     * The per-mode times are not gated by isNavigating; only a null duration shows the
     * placeholder.
     */
    fun bindWalkTimeToEnd(duration: Duration?) {
        setText(R.id.text_walk, duration?.toStringMinute())
    }

    fun bindBikeTimeToEnd(duration: Duration?) {
        setText(R.id.text_bike, duration?.toStringMinute())
    }

    fun bindCarTimeToEnd(duration: Duration?) {
        setText(R.id.text_car, duration?.toStringMinute())
    }

    fun showBottomPanel() {
        view.findViewById<View>(R.id.sliding)?.visibility = View.VISIBLE
    }

    fun hideBottomPanel() {
        view.findViewById<View>(R.id.sliding)?.visibility = View.GONE
    }

    private fun setText(id: Int, text: String?) {
        // Shared by the value binders: null text becomes the no-value placeholder.
        view.findViewById<TextView>(id)?.text = text ?: view.context.getString(R.string.navigation_no_value)
    }
}
