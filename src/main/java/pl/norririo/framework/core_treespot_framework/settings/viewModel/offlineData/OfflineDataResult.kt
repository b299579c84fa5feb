package pl.norririo.framework.core_treespot_framework.settings.viewModel.offlineData

/**
 * sizeMB - size of synchronized data in megabytes.
 */
sealed class OfflineDataResult(
    val sizeMB: Float,
    val cachedFiles: Int,
    val totalFiles: Int
) {

    /**
     * Data is synchronized.
     */
    class Synchronized(
        sizeMB: Float,
        cachedFiles: Int,
        totalFiles: Int
    ) : OfflineDataResult(sizeMB, cachedFiles, totalFiles)

    /**
     * Data isn't synchronized yet.
     */
    class NotSynchronized(
        sizeMB: Float,
        cachedFiles: Int,
        totalFiles: Int
    ) : OfflineDataResult(sizeMB, cachedFiles, totalFiles)
}
