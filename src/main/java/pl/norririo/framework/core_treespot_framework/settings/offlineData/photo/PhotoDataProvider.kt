/*
 * Supplies the total and cached photo figures that OfflinePhotoDataProvider adds up across all its
 * providers.
 */
package pl.norririo.framework.core_treespot_framework.settings.offlineData.photo

interface PhotoDataProvider {
    suspend fun loadTotalFilesSize(): Int
    suspend fun loadCachedFilesSize(): Int
}
