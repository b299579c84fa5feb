/*
 * Closed set of polyline styles; Normal and Dotted each carry a flag.
 */
package pl.norririo.map_engine.polyline

sealed class PolylineType {
    class Normal(val above: Boolean = true) : PolylineType()
    object Dashed : PolylineType()
    class Dotted(val spread: Boolean = true) : PolylineType()

    object Squared : PolylineType()
}
