/*
 * Copies a stream into a file in the public Downloads directory, or into a named subfolder of it,
 * for devices below Android Q.
 */
package pl.norririo.library.android_utils_library.download

import android.os.Build
import android.os.Environment
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

class LegacyDownloadDirectory : DownloadsDirectory {

    /**
     * Throws IllegalStateException on Q and later, where AndroidDownloadsDirectory takes over.
     */
    override fun addFile(name: String, mime: String, inputStream: InputStream, directory: String?): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            throw IllegalStateException("For version code above or equal to Q, AndroidDownloadDirectory should be used")
        }
        return addFileToDownloaded(name, mime, inputStream, directory)
    }

    private fun addFileToDownloaded(name: String, mime: String, inputStream: InputStream, directory: String?): Boolean {
        try {
            var downloadsFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            if (directory != null) {
                downloadsFolder = File(downloadsFolder, directory)
            }
            // The result of mkdirs is not checked. If the folder is missing, createNewFile throws,
            // and the catch below handles it.
            downloadsFolder.mkdirs()

            val outFile = File(downloadsFolder, name)
            // An existing file with the same name is kept and its content is overwritten, not
            // renamed.
            outFile.createNewFile()

            FileOutputStream(outFile)
                .use { fileOutputStream ->
                    inputStream.copyTo(fileOutputStream)
                }
        } catch (e: Exception) {
            // Any exception is printed and reported as false. A return of true means the whole
            // stream was copied.
            e.printStackTrace()
            return false
        }
        return true
    }
}
