/*
 * Builds the polymorphic serializer for the sealed Landmark type, mapping each of its five
 * subclasses to that subclass's generated serializer under the serial name passed as the first
 * argument; every call creates a new instance.
 */
package pl.norririo.library.navigationEngine.landmark

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

internal object LandmarkCompanionCachedSerializerDelegateClosure : () -> KSerializer<Landmark> {
    @OptIn(InternalSerializationApi::class)
    override fun invoke(): KSerializer<Landmark> {
        // The subclass array and the serializer array are paired by index, so reordering one
        // without the other mismatches them.
        return SealedClassSerializer(
            "pl.norririo.library.navigationEngine.landmark.Landmark",
            Landmark::class,
            arrayOf(
                Landmark.Attraction::class,
                Landmark.Cross::class,
                Landmark.Finish::class,
                Landmark.Object::class,
                Landmark.Turn::class,
            ),
            arrayOf(
                Landmark.Attraction.serializer(),
                Landmark.Cross.serializer(),
                Landmark.Finish.serializer(),
                Landmark.Object.serializer(),
                Landmark.Turn.serializer(),
            ),
        )
    }
}
