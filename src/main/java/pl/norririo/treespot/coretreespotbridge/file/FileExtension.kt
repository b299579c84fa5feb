/*
 * Supported file suffixes; toString returns the dotted suffix used in file names.
 */
package pl.norririo.treespot.coretreespotbridge.file

enum class FileExtension(
    val ext: String
) {
    GPX(".gpx"),
    PNG(".png"),
    JPG(".jpg"),
    MP3(".mp3");

    override fun toString(): String {
        return ext
    }
}
