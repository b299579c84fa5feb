/*
 * Context extensions that start activities with the default transition, open Google Maps for
 * directions or a labelled marker, and convert seconds to milliseconds.
 */
package pl.norririo.framework.core.extensions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import pl.norririo.framework.core.settings.CoreSettings
import pl.norririo.library.latLngAlt.LatLng

fun Context.startWithDefaultAnimation(intent: Intent) {
    // Only an Activity can override the transition; other contexts start without it.
    startActivity(intent)
    (this as? Activity)?.overridePendingTransition(
        CoreSettings.defaultEnterActivityAnimation,
        CoreSettings.defaultExitActivityAnimation
    )
}

/**
 * Both functions compile to a static method taking a Context and an Intent, so this one needs its
 * own JVM name.
 */
@JvmName("startWithDefaultAnimationFrom")
fun startWithDefaultAnimation(context: Context, intent: Intent) = context.startWithDefaultAnimation(intent)

fun Context.startWithBundle(bundle: Bundle, activityClass: Class<*>) {
    startWithDefaultAnimation(Intent(this, activityClass).apply { putExtras(bundle) })
}

/**
 * Opens Google Maps directions through the given points: from the first to the last one,
 * via the ones between; a single point is the destination, starting where the user is.
 */
fun Context.startGoogleMapNavigation(vararg points: LatLng) {
    // Each point becomes "latitude,longitude". At least one point is needed, since last() throws
    // on an empty list.
    val coordinates = points.map { "${it.latitude},${it.longitude}" }
    val uri = Uri.Builder().scheme("https").authority("www.google.com").path("maps/dir/")
        .appendQueryParameter("api", "1")
        .appendQueryParameter("destination", coordinates.last())
    // With two points, the first is the origin and the last is the destination.
    if (coordinates.size > 1) uri.appendQueryParameter("origin", coordinates.first())
    // With three or more points, the middle ones become waypoints joined by "|". For A, B, C, D
    // that gives origin A, waypoints B|C and destination D.
    if (coordinates.size > 2) uri.appendQueryParameter("waypoints", coordinates.subList(1, coordinates.size - 1).joinToString("|"))
    startActivity(Intent(Intent.ACTION_VIEW, uri.build()))
}

fun Context.startGoogleMapsWithMarker(position: LatLng, label: String) {
    val coordinates = "${position.latitude},${position.longitude}"
    // The label is encoded so that spaces or parentheses cannot break the geo query.
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("geo:$coordinates?q=$coordinates(${Uri.encode(label)})")))
}

/** Seconds to milliseconds */
fun Int.toMilis(): Long = this * 1000L
