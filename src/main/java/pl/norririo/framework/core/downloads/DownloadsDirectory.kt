/*
 * Contract for saving a named stream of a given MIME type into an optional subdirectory, reporting
 * success as a Boolean.
 */
package pl.norririo.framework.core.downloads

import java.io.InputStream

interface DownloadsDirectory {
    fun addFile(name: String, mime: String, inputStream: InputStream, directory: String?): Boolean
}
