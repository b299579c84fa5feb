/*
 * Progress snapshot passed to download listeners: the bytes received so far and the content
 * length.
 */
package pl.norririo.library.httpClient.downloadFile

data class DownloadProgress(
    val receivedBytes: Long,
    val contentLength: Long,
)
