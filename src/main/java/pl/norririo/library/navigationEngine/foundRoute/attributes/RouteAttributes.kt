/*
 * Summarises a route's distance, duration, ascent and descent, and serialises through
 * RouteAttributesSerializer as four plain doubles.
 */
package pl.norririo.library.navigationEngine.foundRoute.attributes

import kotlin.time.Duration
import kotlinx.serialization.Serializable
import pl.norririo.library.units.distance.Distance

@Serializable(with = RouteAttributesSerializer::class)
public class RouteAttributes(
    public val distance: Distance,
    public val duration: Duration,
    public val ascend: Distance,
    public val descend: Distance,
)
