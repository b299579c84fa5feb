/*
 * Lists the kinds of stored files, each mapped to its directory name.
 */
package pl.norririo.framework.core_treespot_framework.file

enum class FileType(
    val directoryName: String,
) {
    AUDIO("audio"),
    QUEST("quest"),
    PANORAMA("panorama"),
    MAP("Mapy offline"),
    AMISTAD_MAP("Mapy Amistad OSM"),
}
