/*
 * Saves a camera position into an Android Bundle as a JSON string and reads it back using the same
 * key and shared JSON configuration.
 */
package pl.norririo.android_map_engine.cameraPosition

import android.os.Bundle
import kotlinx.serialization.encodeToString
import pl.norririo.library.kotlinUtils.serialization.Serialization
import pl.norririo.map_engine.cameraUpdate.CameraPosition

private val mapStateKey = "mapState"

fun CameraPosition.putInBundle(bundle: Bundle = Bundle()): Bundle {
    bundle.putString(mapStateKey, Serialization.commonJson.encodeToString<CameraPosition>(this))
    return bundle
}

fun Bundle.getCameraPosition(): CameraPosition? {
    // Returns null when nothing was stored under the key.
    return getString(mapStateKey)?.let { Serialization.commonJson.decodeFromString(CameraPosition.serializer(), it) }
}
