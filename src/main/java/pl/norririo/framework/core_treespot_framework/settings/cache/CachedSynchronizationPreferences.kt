/*
 * Keeps synchronization flags in the preferences store reached through prefs. It holds one boolean
 * per OfflineDataType, keyed by the enum constant's string form, plus one flag for Wi‑Fi-only
 * syncing. Every getter returns false until a value has been written.
 */
package pl.norririo.framework.core_treespot_framework.settings.cache

import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.settings.model.OfflineDataType
import pl.norririo.library.android_shared_preferences_library.Preferences

internal class CachedSynchronizationPreferences :
    Preferences("SYNCHRONIZATION_PREFERENCES", TreespotApplication.application),
    SynchronizationPreferences {

    private val synchronizeOverWifi = "synchronizeOverWifi"

    override fun isSynchronized(offlineDataType: OfflineDataType): Boolean {
        // The key is the enum name, such as "PHOTOS", so renaming a constant leaves its stored
        // value behind under the old key.
        return prefs.getBoolean(offlineDataType.toString(), false)
    }

    override fun putSynchronizeValue(offlineDataType: OfflineDataType, value: Boolean) {
        // apply() returns without waiting for the write to finish.
        prefs.edit().putBoolean(offlineDataType.toString(), value).apply()
    }

    override fun synchronizeOverWifiOnly(): Boolean {
        return prefs.getBoolean(synchronizeOverWifi, false)
    }

    override fun putSynchronizeOverWifi(value: Boolean) {
        prefs.edit().putBoolean(synchronizeOverWifi, value).apply()
    }
}
