/*
 * Keeps one boolean in the AUDIO_PREFERENCES store, created with the application object, telling
 * whether audio has been loaded.
 */
package pl.norririo.framework.core_treespot_framework.audio

import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.android_shared_preferences_library.Preferences

class AudioPreferences : Preferences("AUDIO_PREFERENCES", TreespotApplication.application) {
    companion object {
        const val AUDIO_LOADED = "AUDIO_LOADED"
    }
    /**
     * Delegated to BoolPref under the AUDIO_LOADED key, with false as its default value.
     */
    var audioLoaded: Boolean by BoolPref(AUDIO_LOADED, false)
}
