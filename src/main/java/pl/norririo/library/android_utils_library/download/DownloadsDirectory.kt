package pl.norririo.library.android_utils_library.download

import java.io.InputStream

/**
 * The implementation depends on SDK level: AndroidDownloadsDirectory from Q,
 * LegacyDownloadDirectory below.
 */
interface DownloadsDirectory {


    /**
     * Add file to [Environment.DIRECTORY_DOWNLOADS].
     * Remember to attach external storage permission
     */
    fun addFile(name: String, mime : String, inputStream : InputStream, directory: String? = null) : Boolean
}
