/*
 * Saves a stream as if it were downloaded, picking LegacyDownloadDirectory before Android Q and
 * AndroidDownloadsDirectory from Q on. The write runs on DispatcherProvider.IO. Only when it
 * returns true and showNotification is set does the code switch to DispatcherProvider.main to call
 * notification.create with the file name. The addFile result is returned in every case.
 */
package pl.norririo.framework.core.downloads

import android.content.Context
import android.os.Build

import java.io.InputStream

import kotlinx.coroutines.withContext

import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core.downloads.notification.OpenDownloadsNotification

class FakeDownloadFile(
    private val context: Context,
    private val notification: OpenDownloadsNotification
) {
    suspend fun fakeDownload(
        name: String,
        mime: String,
        inputStream: InputStream,
        directory: String?,
        showNotification: Boolean
    ): Boolean {
        val downloadDirectory = withContext(DispatcherProvider.IO) {

            // This SDK split matches the guard in AndroidDownloadsDirectory, which throws below Q.
            val downloadsDirectory = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                LegacyDownloadDirectory()
            } else {
                AndroidDownloadsDirectory(
                    context
                )
            }
            downloadsDirectory.addFile(name, mime, inputStream, directory = directory)
        }
        if (downloadDirectory && showNotification)
            withContext(DispatcherProvider.main) {
                notification.create(name)
            }
        return downloadDirectory
    }
}
