/*
 * Contract for reading and writing the per-data-type synchronization flags and the Wi‑Fi-only
 * setting, with one put method for each getter.
 */
package pl.norririo.framework.core_treespot_framework.settings.cache

import pl.norririo.framework.core_treespot_framework.settings.model.OfflineDataType

interface SynchronizationPreferences {

    fun isSynchronized(offlineDataType: OfflineDataType): Boolean

    fun putSynchronizeValue(offlineDataType: OfflineDataType, value: Boolean)

    fun synchronizeOverWifiOnly(): Boolean

    fun putSynchronizeOverWifi(value: Boolean)
}
