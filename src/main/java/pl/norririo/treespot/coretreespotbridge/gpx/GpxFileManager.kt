/*
 * Specialises DateFileManager for GPX: each method fixes the extension to FileExtension.GPX and
 * passes the item id, date and file list through. The folder is resolved from the application
 * context held by Core and is not created here.
 */
package pl.norririo.treespot.coretreespotbridge.gpx

import java.io.File
import java.util.Date
import pl.norririo.framework.core.assets.Assets
import pl.norririo.framework.core.init.Core
import pl.norririo.treespot.coretreespotbridge.file.DateFileManager
import pl.norririo.treespot.coretreespotbridge.file.FileExtension

class GpxFileManager(private val gpxDirectory: String): DateFileManager() {


    fun getGpxDirectory() : File {
        return File(Assets.getDirPath(Core.appContext, gpxDirectory))
    }

    fun getGpxFiles(gpxDirectory: File): List<File> {
        // listFiles returns null when the path is not a readable directory, and that becomes an
        // empty list.
        return gpxDirectory.listFiles()?.toList()?:emptyList()
    }

    fun createFileName(itemId: Int, date: Date?): String {
        return createFileName(itemId, FileExtension.GPX, date)
    }

    fun getGpxFileDate(files: Collection<File>, itemId: Int): Date? {
        return getFileDate(files, itemId, FileExtension.GPX)
    }

    fun isGpxUpToDate(tripModificationDate: Date?, files: Collection<File>, itemId: Int): Boolean {
        return isFileUpToDate(tripModificationDate,files, itemId, FileExtension.GPX)
    }

    fun getGpxFile(tripId: Int, files: Collection<File>): File? {
        return getFile(tripId, files, FileExtension.GPX)
    }

    fun findFilesToRemove(files: List<File>, itemId: Int): List<File> {
        return findFilesToRemove(files, itemId, FileExtension.GPX)
    }
}
