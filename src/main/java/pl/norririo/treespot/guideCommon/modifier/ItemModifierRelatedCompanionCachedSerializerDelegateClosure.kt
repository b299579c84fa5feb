/*
 * Builds a polymorphic serializer for the sealed Related type and returns it from a zero-argument
 * function object, so it is built only when invoke runs.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package pl.norririo.treespot.guideCommon.modifier

internal object ItemModifierRelatedCompanionCachedSerializerDelegateClosure: kotlin.Function0<kotlinx.serialization.KSerializer<pl.norririo.treespot.guideCommon.modifier.ItemModifier.Related>>  {
    /**
     * The class array and the serializer array are matched by index, so PlacesRelatedToEvent and
     * TripsRelatedToPlace must appear in the same order in both. The first argument becomes the
     * descriptor's serial name.
     */
    override operator fun invoke(): kotlinx.serialization.KSerializer<pl.norririo.treespot.guideCommon.modifier.ItemModifier.Related> = kotlinx.serialization.SealedClassSerializer("pl.norririo.treespot.guideCommon.modifier.ItemModifier.Related", pl.norririo.treespot.guideCommon.modifier.ItemModifier.Related::class, arrayOf(pl.norririo.treespot.guideCommon.modifier.ItemModifier.Related.PlacesRelatedToEvent::class,
            pl.norririo.treespot.guideCommon.modifier.ItemModifier.Related.TripsRelatedToPlace::class), arrayOf(pl.norririo.treespot.guideCommon.modifier.ItemModifier.Related.PlacesRelatedToEvent.serializer(),
            pl.norririo.treespot.guideCommon.modifier.ItemModifier.Related.TripsRelatedToPlace.serializer()))
}
