/*
 * Persists one boolean, gpxLoaded, in the GPX_PREFERENCES store under key GPX_LOADED; it reads
 * false until set.
 */
package pl.norririo.treespot.coretreespotbridge.gpx

import pl.norririo.framework.core.init.Core
import pl.norririo.library.android_shared_preferences_library.Preferences

class GpxPreferences : Preferences("GPX_PREFERENCES", Core.appContext) {
    var gpxLoaded: Boolean by BoolPref(GPX_LOADED, false)

    companion object {
        const val GPX_LOADED = "GPX_LOADED"
    }
}
