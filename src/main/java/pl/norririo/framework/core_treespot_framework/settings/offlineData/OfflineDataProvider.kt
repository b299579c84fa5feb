/*
 * Reports storage figures for one kind of offline data: a size in megabytes, plus total and cached
 * file sizes as Int, all loaded in suspend functions.
 */
package pl.norririo.framework.core_treespot_framework.settings.offlineData

import pl.norririo.framework.core_treespot_framework.settings.model.OfflineDataType

interface OfflineDataProvider {
    val offlineDataType: OfflineDataType
    suspend fun loadSizeInMB(): Float
    suspend fun loadTotalFilesSize(): Int
    suspend fun loadCachedFilesSize(): Int
}
