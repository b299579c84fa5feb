/*
 * Selects how a marker icon is placed relative to its position.
 */
package pl.norririo.map_engine.marker

enum class AnchorType {
    ANCHORED,
    CENTERED
}
