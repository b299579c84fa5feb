/*
 * Fetches a URL into a file and returns true on success, or when the file already exists and
 * removeIfExists is false.
 */
package library.admistad.pl.map_library.downloader

import java.io.File

object FileDownloader {

    fun download(url: String, file: File, removeIfExists: Boolean = false): Boolean {
        if (file.exists() && removeIfExists) {
            file.delete()
            file.createNewFile()
        } else if (file.exists()) return true

        file.parentFile.mkdirs()
        file.createNewFile()

        try {
            val request: HttpRequest = HttpRequest.get(url)
            // A transfer that fails or is not ok deletes the partial file, so a later call retries
            // it.
            if (!request.receive(file).ok()) {
                file.delete()
                return false
            }
        } catch (e: java.lang.Exception) {
            file.delete()
            return false
        }

        return true;
    }
}
