/*
 * Converts between Android Location, Google Maps LatLng, the library's own LatLng and LatLngAlt
 * types, and LocationState results. Location and Google LatLng convert in both directions. The
 * LocationState conversions unwrap only the Success case and return null for any other state. The
 * library LatLng is written fully qualified because the Google LatLng import holds the short name.
 */
package pl.norririo.library.android_utils_library.location

import android.location.Location

import com.google.android.gms.maps.model.LatLng

import pl.norririo.library.coroutineLocation.state.LocationState
import pl.norririo.library.latLngAlt.BaseLatLngAlt
import pl.norririo.library.latLngAlt.LatLngAlt

val Location.position: LatLng
    get() {
        return LatLng(latitude, longitude)
    }

/**
 * Alias of position, so both names give the same Google LatLng.
 */
val Location.latLng: LatLng
    get() {
        return this.position
    }

fun Location.toLatLng(): pl.norririo.library.latLngAlt.LatLng {
    return pl.norririo.library.latLngAlt.LatLng.create(latitude, longitude)
}

/**
 * Keeps the altitude, unlike the conversion from Google LatLng below.
 */
fun Location.toLatLngAlt(): LatLngAlt {
    return BaseLatLngAlt(latitude, longitude, altitude)
}

fun LatLngAlt.toGoogleLatLng(): LatLng = LatLng(latitude, longitude)
fun pl.norririo.library.latLngAlt.LatLng.toGoogleLatLng(): LatLng = LatLng(latitude, longitude)

fun LatLng.toLocation(): Location {
    // The provider name gets the current time appended, so calls in different milliseconds get
    // different names. Only latitude and longitude are set; other fields keep the Location
    // constructor's defaults.
    return Location("custom_location" + System.currentTimeMillis()).apply {
        latitude = this@toLocation.latitude
        longitude = this@toLocation.longitude
    }
}

fun LatLng.toLatLngAlt(): LatLngAlt {
    // Google LatLng has no altitude, so only latitude and longitude are passed.
    return BaseLatLngAlt(latitude, longitude)
}

fun LatLng.toLatLng(): pl.norririo.library.latLngAlt.LatLng {
    return pl.norririo.library.latLngAlt.LatLng.create(
        latitude = latitude,
        longitude = longitude
    )
}

fun LocationState.toLatLngAlt(): LatLngAlt? {
    // The safe cast gives null for any state that is not Success.
    return (this as? LocationState.Success)?.toLatLngAlt()
}

fun LocationState.toLatLng(): pl.norririo.library.latLngAlt.LatLng? {
    return (this as? LocationState.Success)?.toLatLng()
}

/**
 * Goes through the Location conversion, so the altitude is kept.
 */
fun LocationState.Success.toLatLngAlt(): LatLngAlt {
    return location.toLatLngAlt()
}

fun LocationState.Success.toLatLng(): pl.norririo.library.latLngAlt.LatLng {
    return location.toLatLng()
}
