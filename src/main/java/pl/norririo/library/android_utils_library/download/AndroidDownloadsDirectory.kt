/*
 * Stores the bytes of a stream as a new entry in the shared Downloads collection through
 * MediaStore, on Android Q and later. The entry is first inserted with IS_PENDING set to 1 and
 * filled through the content resolver. It is then updated to IS_PENDING 0, so it becomes visible
 * as finished only after the copy.
 */
package pl.norririo.library.android_utils_library.download

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.annotation.RequiresApi
import java.io.InputStream

class AndroidDownloadsDirectory(val context: Context) : DownloadsDirectory {

    /**
     * Throws IllegalStateException below Q, so older devices need LegacyDownloadDirectory instead.
     */
    override fun addFile(name: String, mime: String, inputStream: InputStream, directory: String?): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
            throw IllegalStateException("For version code below Q, LegacyDownloadDirectory should be used")
        }
        return addFileToDownloaded(name, mime, inputStream, directory)
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    private fun addFileToDownloaded(name: String, mime: String, inputStream: InputStream, directory: String?): Boolean {
        var uri : Uri? = null
        try {
            val values = ContentValues().apply {
                put(MediaStore.Downloads.DISPLAY_NAME, name)
                put(MediaStore.Downloads.MIME_TYPE, mime)
                if (directory != null) {
                    // Places the subfolder under the standard Downloads folder. For example,
                    // directory "reports" gives the RELATIVE_PATH Download/reports.
                    put(MediaStore.Downloads.RELATIVE_PATH, "${Environment.DIRECTORY_DOWNLOADS}/$directory")
                }
                put(MediaStore.Downloads.IS_PENDING, 1)
            }

            val contentUri = MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
            val contentResolver = context.contentResolver
            uri = contentResolver.insert(contentUri, values)

            if (uri != null) {
                // The use block closes the output stream before the pending flag is cleared. The
                // input stream is not closed here and stays owned by the caller.
                contentResolver.openOutputStream(uri)?.use { outputStream ->
                    inputStream.copyTo(outputStream)
                }
                // The values are cleared so that the update sends only the IS_PENDING change.
                values.clear()
                values.put(MediaStore.Downloads.IS_PENDING, 0)

                contentResolver.update(uri, values, null, null)
            }
        } catch (e: Exception) {
            // Any exception from the insert, the copy or the update is printed and reported as
            // false.
            e.printStackTrace()
            return false
        }
        // Returns false when insert returned null, meaning no entry was created.
        return uri != null
    }
}
