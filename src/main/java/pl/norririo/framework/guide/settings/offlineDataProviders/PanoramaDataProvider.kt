/*
 * Reports panorama offline storage: the disk use of the panorama folder, and how many panorama
 * records have a local image out of all panorama records. Both counts re-run the multimedia query,
 * while the size reads only the folder.
 */
package pl.norririo.framework.guide.settings.offlineDataProviders

import java.io.File

import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.framework.core_treespot_framework.settings.model.OfflineDataType
import pl.norririo.framework.core_treespot_framework.settings.offlineData.OfflineDataProvider
import pl.norririo.framework.treespot_database.sqlBuilder.MultimediaSqlBuilder
import pl.norririo.library.file_manager_library.FileProvider
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimediaRepository

class PanoramaDataProvider(
        private val itemMultimediaRepository: ItemMultimediaRepository
) : OfflineDataProvider {

    override val offlineDataType: OfflineDataType = OfflineDataType.PANORAMAS

    val provider: FileProvider = TreespotApplication.fileSettings.getFileProvider(FileType.PANORAMA)

    private suspend fun loadPanoramaMultimedia(): List<ItemMultimedia.ScaledPhoto.Panorama> {
        val sql = MultimediaSqlBuilder()
                .withAll()
                .buildSql(false)
        val multimediaList = itemMultimediaRepository.get(sql)
        // Keeps only Panorama entries and drops any other multimedia kind the query returns.
        return multimediaList.filterIsInstance(ItemMultimedia.ScaledPhoto.Panorama::class.java)
    }

    override suspend fun loadSizeInMB(): Float {
        // Sums the lengths of the folder's direct entries without descending into subfolders; a
        // null listing, such as when the path is not a directory, gives 0f.
        return File(provider.getPath()).listFiles()
                ?.map { it.length() }
                ?.sum()
                ?.toFloat()
                ?.div(1_048_576) ?: 0f
    }

    override suspend fun loadCachedFilesSize(): Int = loadPanoramaMultimedia().sumBy {
        // Counts records, not bytes: a panorama counts once if a file named by its raw id with
        // .jpg or .png is present.
        if (provider.exists("${it.id.rawValue}.jpg") || provider.exists("${it.id.rawValue}.png")) 1 else 0
    }

    override suspend fun loadTotalFilesSize(): Int = loadPanoramaMultimedia().size
}
