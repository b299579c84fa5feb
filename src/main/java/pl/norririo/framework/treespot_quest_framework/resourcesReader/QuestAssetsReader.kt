/*
 * Unpacks the quest asset archive and moves every extracted file into the quest file provider.
 * Photo files keep their extension, and any other file is stored with an .mp3 extension.
 */
package pl.norririo.framework.treespot_quest_framework.resourcesReader

import android.content.Context

import java.io.File

import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.library.file_manager_library.FileLoader

object QuestAssetsReader {
    /**
     * Reading data located in assets
     */
    fun load(context: Context, directory: File) {
        val loader = FileLoader.AssetsLoader(context, directory)
        val questFileProvider = TreespotApplication.fileSettings.getFileProvider(FileType.QUEST)
        for (file in loader.loadFromZip()) {
            // Only the first two dot-separated parts of the name are used.
            val (fileName, fileExtension) = file.name.split('.')
            if (isPhoto(fileExtension))
                questFileProvider.moveFile("$fileName.$fileExtension", file)
            else
                questFileProvider.moveFile("$fileName.mp3", file)
        }
    }

    private fun isPhoto(ext: String): Boolean {
        // The test is a case-sensitive substring match on the extension.
        return ext.contains("jpg") || ext.contains("jpeg") || ext.contains("png")
    }
}
