/*
 * Builds per-item file names that embed a millisecond timestamp, reads that timestamp back from
 * the names, and uses it to decide whether a stored file matches an item's modification date and
 * which older copies to delete. Names take the form "<id><ext>" or "<id>_<millis><ext>".
 */
package pl.norririo.treespot.coretreespotbridge.file

import java.io.File
import java.util.Date

abstract class DateFileManager {

    fun createFileName(itemId: Int, fileExtension: FileExtension, date: Date?): String {
        // Item 7 as GPX gives "7.gpx", or "7_1000.gpx" when the date's time is 1000.
        return if (date == null) itemId.toString() + fileExtension.ext
        else "${itemId}_${date.time}${fileExtension.ext}"
    }

    fun getFileDate(
        files: Collection<File>,
        itemId: Int,
        fileExtension: FileExtension
    ): Date? {
        return files.map { it.name }
            .firstOrNull { it.startsWith("${itemId}_") }
            ?.let { fileName ->
                extractDate(fileName, itemId, fileExtension)
            }
    }

    fun isFileUpToDate(
        itemModificationDate: Date?,
        files: Collection<File>,
        itemId: Int,
        fileExtension: FileExtension
    ): Boolean {
        val isItemHasFile = getFile(itemId, files, fileExtension) != null
        // Without a modification date, any matching file counts; otherwise the timestamps must be
        // equal, and a missing timestamp yields false.
        if (itemModificationDate == null) return isItemHasFile
        val isFileUpToDate = getFileDate(files, itemId, fileExtension)?.let { fileDate ->
            itemModificationDate.time == fileDate.time
        }
        return isFileUpToDate ?: false
    }

    fun getFile(
        tripId: Int,
        files: Collection<File>,
        fileExtension: FileExtension
    ): File? {
        return files.firstOrNull { it.name == "${tripId}${fileExtension}" || it.name.startsWith("${tripId}_") }
    }

    fun findFilesToRemove(
        files: List<File>,
        itemId: Int,
        fileExtension: FileExtension
    ): List<File> {
        if (files.size < 2) return emptyList()
        val removeFiles = files
            .filter { it.name == "${itemId}${fileExtension}" || it.name.startsWith("${itemId}_") }
            .map { it to extractDate(it.name, itemId, fileExtension) }
            .sortedBy { it.second }
            .map { it.first }
            .dropLast(1)
        return removeFiles
    }

    private fun extractDate(fileName: String, itemId: Int, fileExtension: FileExtension): Date {
        return Date(
            fileName.replaceFirst("${itemId}_", "")
                .replace(fileExtension.toString(), "").toLong()
        )
    }
}
