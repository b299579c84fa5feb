/*
 * Holds a panorama's parsed markers and north offset as read from JSON.
 */
package pl.norririo.treespot.guideRepository.multimedia

internal data class JsonPanoramaContent(
    val markers: List<JsonPanoramaMarker>,
    val northOffset: Double,
)
