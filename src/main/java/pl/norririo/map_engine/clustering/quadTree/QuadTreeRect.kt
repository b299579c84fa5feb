/*
 * A latitude and longitude box whose edges are inclusive, so a point on a border is contained and
 * two boxes that only touch at an edge still intersect.
 */
package pl.norririo.map_engine.clustering.quadTree

internal class QuadTreeRect(
    val north: Double,
    val west: Double,
    val south: Double,
    val east: Double,
) {
    fun contains(latitude: Double, longitude: Double): Boolean {
        return longitude <= this.east && this.west <= longitude && latitude <= this.north && latitude >= this.south
    }

    fun intersects(bounds: QuadTreeRect): Boolean {
        return (this.west <= bounds.east && this.east >= bounds.west && this.north >= bounds.south && this.south <= bounds.north)
    }
}
