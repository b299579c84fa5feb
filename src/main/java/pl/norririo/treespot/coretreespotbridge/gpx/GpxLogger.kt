/*
 * Builds human-readable lines about GPX downloads and file handling and passes them to
 * BaseLogger's logln, with "GPX" given to the base constructor.
 */
package pl.norririo.treespot.coretreespotbridge.gpx

import java.io.File
import pl.norririo.treespot.coretreespotbridge.logger.BaseLogger

object GpxLogger: BaseLogger("GPX") {

    fun logDownloading(file: File) {
        logln("Downloading ${file.name} to ${file.parent}")
    }

    fun logCreatingFile(file: File) {
        logln("Creating file ${file.name} in ${file.parent}")
    }

    fun logDownloadSuccess(file: File) {
        logln("Downloading GPX ${file.name} succeed")
    }

    /**
     * The throwable is included through its toString, which carries its class name and message.
     */
    fun logDownloadFailure(file: File, e: Throwable) {
        logln("Downloading GPX ${file.name} failed error $e")
    }

    fun logRemovingFile(file: File) {
        logln("Removing GPX ${file.name}")
    }
}
