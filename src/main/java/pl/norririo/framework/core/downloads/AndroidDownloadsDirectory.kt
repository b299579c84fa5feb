/*
 * Writes a stream as a file into the shared Downloads collection through MediaStore on Android Q
 * and later. The row is inserted with IS_PENDING=1, the stream is copied into it, and then
 * IS_PENDING is reset to 0 so the file is published. A null insert or any exception yields false.
 */
package pl.norririo.framework.core.downloads

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import java.io.InputStream

class AndroidDownloadsDirectory(val context: Context):DownloadsDirectory{
    override fun addFile(
        name: String,
        mime: String,
        inputStream: InputStream,
        directory: String?
    ): Boolean {
        // MediaStore.Downloads and RELATIVE_PATH need Q, so older versions throw here rather than
        // returning false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) throw IllegalStateException("For version code below Q, LegacyDownloadDirectory should be used")
       return addFileToDownloaded(name, mime, inputStream, directory)
    }

    private fun addFileToDownloaded(
        name: String,
        mime: String,
        inputStream: InputStream,
        directory: String?
    ): Boolean {
        try {
            val resolver = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, name)
                put(MediaStore.MediaColumns.MIME_TYPE, mime)
                // With directory "docs", the file lands in DIRECTORY_DOWNLOADS/docs; a null
                // directory leaves the default location.
                directory?.let {
                    put(
                        MediaStore.MediaColumns.RELATIVE_PATH,
                        "${Environment.DIRECTORY_DOWNLOADS}/$directory"
                    )
                }
                put(MediaStore.MediaColumns.IS_PENDING, 1)
            }
            val collection: Uri =
                MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
            val contentResolver = context.contentResolver
            val fileUri: Uri =
                contentResolver.insert(collection, resolver) ?: return false

            contentResolver.openOutputStream(fileUri)?.use {
                // Only the output stream is closed by use, so the caller keeps ownership of
                // inputStream.
                inputStream.copyTo(it)
            }
            // Clearing and reusing the same ContentValues makes the update change only IS_PENDING.
            resolver.clear()
            resolver.put(MediaStore.MediaColumns.IS_PENDING, 0)
            contentResolver.update(fileUri, resolver, null, null)
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return true
    }
}
