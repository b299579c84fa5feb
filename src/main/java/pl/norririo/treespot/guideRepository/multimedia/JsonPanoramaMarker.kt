/*
 * One panorama marker as read from JSON, with a nullable item_id.
 */
package pl.norririo.treespot.guideRepository.multimedia

internal class JsonPanoramaMarker(
    val name: String,
    val x: Double,
    val y: Double,
    val item_id: Int?,
)
