/*
 * Writes a stream into the public Downloads folder, optionally inside a named subfolder, and only
 * for devices below Android Q. On Q and later, addFile throws instead of writing. Any error during
 * writing is printed and reported as false rather than thrown.
 */
package pl.norririo.framework.core.downloads

import android.os.Build
import android.os.Environment
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

class LegacyDownloadDirectory : DownloadsDirectory {

    override fun addFile(name: String, mime: String, inputStream: InputStream, directory: String?): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) throw IllegalStateException("For version code above or equal to Q, AndroidDownloadDirectory should be used")
        return addFileToDownloaded(name, mime, inputStream, directory)
    }

    private fun addFileToDownloaded(name: String, mime: String, inputStream: InputStream, directory: String?) = try {
        var downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        directory?.let { downloadsDir = File(downloadsDir, directory) }
        // A null directory keeps the file directly in Downloads. mkdirs creates any missing
        // folders and does nothing when they already exist.
        downloadsDir.mkdirs()
        val file = File(downloadsDir, name)
        file.createNewFile()
        FileOutputStream(file).use { output -> inputStream.copyTo(output) }
        true
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
}
