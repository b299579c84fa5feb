/*
 * Reports offline audio-guide storage by checking database records against files on disk.
 * loadAudioMultimedia queries the repository with a MultimediaSqlBuilder built with withAll and
 * keeps only the Sound items. Each method expects the file for an item to be named after its id
 * plus .mp3. The size sums the matching files, the cached count counts items whose file exists,
 * and the total is the number of Sound items.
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

class AudioDataProvider(private val itemMultimediaRepository: ItemMultimediaRepository) : OfflineDataProvider {

    override val offlineDataType: OfflineDataType
        get() = OfflineDataType.AUDIO_GUIDE_MULTIMEDIA

    val provider: FileProvider = TreespotApplication.fileSettings.getFileProvider(FileType.AUDIO)

    private suspend fun loadAudioMultimedia() : List<ItemMultimedia> {
        val mmSqlBuilder = MultimediaSqlBuilder().withAll()
        val items = itemMultimediaRepository.get(mmSqlBuilder.buildSql(false))

        return items.filterIsInstance<ItemMultimedia.Sound>()
    }

    /**
     * Only top-level files named after a Sound item are counted, and a null listFiles gives 0. For
     * example, two matching files of 1,048,576 bytes each give 2.0 MB.
     */
    override suspend fun loadSizeInMB(): Float {
        return (loadAudioMultimedia()
            .map { "${it.id}.mp3" }
            .let { fileNames ->
                File(provider.getPath())
                    .listFiles()
                    ?.filter { fileNames.contains(it.name) }
                    ?.sumOf { it.length() }
            } ?: 0L) / 1_048_576.0f
    }

    override suspend fun loadCachedFilesSize(): Int {
        return loadAudioMultimedia().sumOf {
            if (provider.exists( "${it.id}.mp3")) 1 else 0
        }
    }

    override suspend fun loadTotalFilesSize(): Int {
        return loadAudioMultimedia().size
    }
}
