/*
 * Bundles a created marker of type T with its size, anchor, tag and the options used.
 */
package pl.norririo.map_engine.marker

internal class MarkerCreateInfo<T, Icon>(
    val marker: T,
    val height: Int,
    val width: Int,
    val anchorType: AnchorType,
    val tag: Any?,
    val markerOptions: MarkerOptions<Icon>,
)
