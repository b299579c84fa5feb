/*
 * Reports offline map storage for the MAP file type. It takes the recursive byte size of the
 * provider's folder and divides it by 1,048,576 to get megabytes, and both file counts always
 * return 0.
 */
package pl.norririo.framework.guide.settings.offlineDataProviders

import java.io.File

import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.framework.core_treespot_framework.settings.model.OfflineDataType
import pl.norririo.framework.core_treespot_framework.settings.offlineData.OfflineDataProvider
import pl.norririo.library.file_manager_library.FileProvider

class OfflineMapDataProvider() : OfflineDataProvider {

    override val offlineDataType: OfflineDataType
        get() = OfflineDataType.MAP

    val provider: FileProvider = TreespotApplication.fileSettings.getFileProvider(FileType.MAP)

    override suspend fun loadSizeInMB(): Float {
        return folderSize(File(provider.getPath())) / 1_048_576.0f
    }

    /**
     * Subdirectories are summed recursively, and a null listFiles, as for a missing or unreadable
     * folder, counts as zero bytes. For example, 524,288 bytes gives 0.5 MB.
     */
    private fun folderSize(directory: File): Long {
        var length: Long = 0
        for (file in directory.listFiles()?: arrayOf<File>()) if (file.isFile())
            length += file.length()
        else
            length += folderSize(file)
        return length
    }

    override suspend fun loadCachedFilesSize(): Int {
        return 0
    }

    override suspend fun loadTotalFilesSize(): Int {
        return 0
    }

}
