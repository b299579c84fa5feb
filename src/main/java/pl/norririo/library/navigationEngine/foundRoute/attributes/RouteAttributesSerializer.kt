/*
 * Converts RouteAttributes to and from a flat structure of four doubles, with distances in meters
 * and duration in seconds. serialize writes elements 0 to 3 in order. deserialize accepts them in
 * any order until DECODE_DONE.
 */
package pl.norririo.library.navigationEngine.foundRoute.attributes

import kotlin.time.Duration.Companion.seconds
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import pl.norririo.library.units.distance.meters

internal object RouteAttributesSerializer : KSerializer<RouteAttributes> {

    /**
     * These element indices must match those used in serialize and deserialize; reordering them
     * would move values into the wrong fields.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("RouteAttributes") {
        element<Double>("distance")
        element<Double>("duration")
        element<Double>("ascend")
        element<Double>("descend")
    }

    override fun serialize(encoder: Encoder, value: RouteAttributes) {
        encoder.encodeStructure(descriptor) {
            encodeDoubleElement(descriptor, 0, value.distance.inMeters)
            // Duration is written as fractional seconds, so 90 minutes becomes 5400.0.
            encodeDoubleElement(descriptor, 1, value.duration.toDouble(kotlin.time.DurationUnit.SECONDS))
            encodeDoubleElement(descriptor, 2, value.ascend.inMeters)
            encodeDoubleElement(descriptor, 3, value.descend.inMeters)
        }
    }

    override fun deserialize(decoder: Decoder): RouteAttributes {
        // Fields missing from the input stay at -1.0
        var distance = -1.0
        var duration = -1.0
        var ascend = -1.0
        var descend = -1.0

        decoder.decodeStructure(descriptor) {
            while (true) {
                // Any index outside 0 to 3, other than DECODE_DONE, fails through error() with an
                // IllegalStateException.
                when (val index = decodeElementIndex(descriptor)) {
                    0 -> distance = decodeDoubleElement(descriptor, 0)
                    1 -> duration = decodeDoubleElement(descriptor, 1)
                    2 -> ascend = decodeDoubleElement(descriptor, 2)
                    3 -> descend = decodeDoubleElement(descriptor, 3)
                    CompositeDecoder.DECODE_DONE -> break
                    else -> error("Unexpected index: $index")
                }
            }
        }

        // An absent field becomes -1 meters or -1 seconds, so a missing ascend yields -1.0.meters.
        return RouteAttributes(
            distance = distance.meters,
            duration = duration.seconds,
            ascend = ascend.meters,
            descend = descend.meters,
        )
    }
}
