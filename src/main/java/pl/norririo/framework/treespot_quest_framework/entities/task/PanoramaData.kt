/*
 * Holds a panorama's position and size; its kind is SPHERIC whenever the type string contains
 * "spheric".
 */
package pl.norririo.framework.treespot_quest_framework.entities.task

data class PanoramaData(
    val x: Double,
    val y: Double,
    val width: Double,
    val height: Double,
    private val type: String
) {
    fun getPanoramaType(): PanoramaType = if (type.contains("spheric")) PanoramaType.SPHERIC else PanoramaType.FLAT
}
