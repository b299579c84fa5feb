/*
 * Fetches a track over HTTP into the local GPX folder, unless the stored copy is already current
 * for the given modification date. GpxFileManager decides freshness and the file name. downloadGpx
 * creates the file, makes the request with at most one redirect hop, and deletes the file again
 * when the download fails, logging each step.
 */
package pl.norririo.treespot.coretreespotbridge.gpx

import java.io.File
import java.net.HttpURLConnection
import java.util.Date
import library.admistad.pl.map_library.downloader.HttpRequest

internal class GpxDownloader(private val gpxDirectory: String) {

    /**
     * Connect timeout in milliseconds. configure derives a read timeout of 30000 from it (20000 *
     * 3 / 2).
     */
    private val TIMEOUT = 20000

    fun download(
        url: String,
        tripId: Int,
        modificationDate: Date?
    ) {
        val manager = GpxFileManager(gpxDirectory)
        val gpxDir = manager.getGpxDirectory()

        if (!manager.isGpxUpToDate(
                modificationDate,
                manager.getGpxFiles(gpxDir),
                tripId
            )
        ) {

            downloadGpx(gpxDir, manager.createFileName(tripId, modificationDate), url)
        }
    }

    private fun downloadGpx(gpxDirectory: File, fileName: String, url: String) {

        gpxDirectory.run {
            mkdirs()
            File(this, fileName).let { downloadedGpx ->

                GpxLogger.logDownloading(downloadedGpx)

                // The file is created empty before the request, so it exists without content until
                // the response is received into it.
                if (!downloadedGpx.exists()) {
                    downloadedGpx.createNewFile()
                    GpxLogger.logCreatingFile(downloadedGpx)
                }

                try {
                    HttpRequest.get(url)
                        .let {
                            configure(it, TIMEOUT)
                        }.let { request ->

                            with(request) {
                                // Follow a single redirect
                                when (this.code()) {

                                    // Codes 300, 301, 302, 303 and 307 are followed once via the
                                    // Location header. 307 is written as a literal because
                                    // HttpURLConnection defines no constant for it. A second
                                    // redirect is not followed and is treated as the final
                                    // response.
                                    HttpURLConnection.HTTP_MULT_CHOICE,
                                    HttpURLConnection.HTTP_MOVED_PERM,
                                    HttpURLConnection.HTTP_MOVED_TEMP,
                                    HttpURLConnection.HTTP_SEE_OTHER,
                                    307 ->

                                        HttpRequest.get(this.header("Location"))
                                            .let {
                                                configure(it, TIMEOUT)
                                            }
                                    else -> this
                                }
                            }
                        }
                        .receive(downloadedGpx)
                        .let { result: HttpRequest ->
                            if (!result.ok()) {
                                // A non-OK response deletes the partly written file and logs the
                                // response body as the failure.
                                if (downloadedGpx.exists()) {
                                    downloadedGpx.delete()
                                    GpxLogger.logDownloadFailure(
                                        downloadedGpx,
                                        Throwable(result.body())
                                    )
                                }

                            } else {
                                GpxLogger.logDownloadSuccess(downloadedGpx)
                            }
                        }
                } catch (e: HttpRequest.HttpRequestException) {
                    if (downloadedGpx.exists()) {
                        downloadedGpx.delete()
                    }
                    GpxLogger.logDownloadFailure(downloadedGpx, e)

                } catch (e: Exception) {
                    // Other exceptions are logged only when the file still exists, unlike the
                    // HttpRequestException branch above, which always logs.
                    if (downloadedGpx.exists()) {
                        downloadedGpx.delete()
                        GpxLogger.logDownloadFailure(downloadedGpx, e)
                    }
                }
            }
        }
    }

    private fun configure(request: HttpRequest, timeout: Int): HttpRequest {
        return request.apply {
            connectTimeout(timeout)
            readTimeout(timeout * 3 / 2)
        }
    }
}
