/*
 * Holds a route trace as an ordered list of LatLngAlt points, serialized through TraceSerializer
 * as a list of coordinate triples.
 */
package pl.norririo.library.navigationEngine.foundRoute.trace

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import pl.norririo.library.latLngAlt.LatLngAlt

@Serializable(with = TraceSerializer::class)
class Trace internal constructor(val points: List<LatLngAlt>){
    fun isNotEmpty(): Boolean {
        return points.isNotEmpty()
    }

    companion object{
    }
}
