/*
 * Builds the polymorphic serializer for the sealed Sort type and returns it from a zero-argument
 * function object, so the work happens only when invoke is called. The file-level opt-in permits
 * the internal SealedClassSerializer constructor. The suppressions let this file reference members
 * that would otherwise be hidden. When encoding, the serializer finds the value's runtime subclass
 * among the listed classes and delegates to the serializer at the same index. When decoding, it
 * maps the recorded subclass name back to that serializer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package pl.norririo.treespot.guideCommon.modifier

internal object ItemModifierSortCompanionCachedSerializerDelegateClosure: kotlin.Function0<kotlinx.serialization.KSerializer<pl.norririo.treespot.guideCommon.modifier.ItemModifier.Sort>>  {
    /**
     * Eleven subclasses are registered, Category through Weight, in the same alphabetical order in
     * both arrays, because classes and serializers are paired by position. A new Sort subclass
     * needs its class and its serializer inserted at the same index. A subclass left out of both
     * arrays cannot be encoded or decoded through this serializer.
     */
    override operator fun invoke(): kotlinx.serialization.KSerializer<pl.norririo.treespot.guideCommon.modifier.ItemModifier.Sort> = kotlinx.serialization.SealedClassSerializer("pl.norririo.treespot.guideCommon.modifier.ItemModifier.Sort", pl.norririo.treespot.guideCommon.modifier.ItemModifier.Sort::class, arrayOf(pl.norririo.treespot.guideCommon.modifier.ItemModifier.Sort.Category::class,
            pl.norririo.treespot.guideCommon.modifier.ItemModifier.Sort.CreateDate::class,
            pl.norririo.treespot.guideCommon.modifier.ItemModifier.Sort.Duration::class,
            pl.norririo.treespot.guideCommon.modifier.ItemModifier.Sort.Length::class,
            pl.norririo.treespot.guideCommon.modifier.ItemModifier.Sort.ModifyDate::class,
            pl.norririo.treespot.guideCommon.modifier.ItemModifier.Sort.Name::class,
            pl.norririo.treespot.guideCommon.modifier.ItemModifier.Sort.Rating::class,
            pl.norririo.treespot.guideCommon.modifier.ItemModifier.Sort.Recommended::class,
            pl.norririo.treespot.guideCommon.modifier.ItemModifier.Sort.StartDate::class,
            pl.norririo.treespot.guideCommon.modifier.ItemModifier.Sort.UserLocation::class,
            pl.norririo.treespot.guideCommon.modifier.ItemModifier.Sort.Weight::class), arrayOf(pl.norririo.treespot.guideCommon.modifier.ItemModifier.Sort.Category.serializer(),
            pl.norririo.treespot.guideCommon.modifier.ItemModifier.Sort.CreateDate.serializer(),
            pl.norririo.treespot.guideCommon.modifier.ItemModifier.Sort.Duration.serializer(),
            pl.norririo.treespot.guideCommon.modifier.ItemModifier.Sort.Length.serializer(),
            pl.norririo.treespot.guideCommon.modifier.ItemModifier.Sort.ModifyDate.serializer(),
            pl.norririo.treespot.guideCommon.modifier.ItemModifier.Sort.Name.serializer(),
            pl.norririo.treespot.guideCommon.modifier.ItemModifier.Sort.Rating.serializer(),
            pl.norririo.treespot.guideCommon.modifier.ItemModifier.Sort.Recommended.serializer(),
            pl.norririo.treespot.guideCommon.modifier.ItemModifier.Sort.StartDate.serializer(),
            pl.norririo.treespot.guideCommon.modifier.ItemModifier.Sort.UserLocation.serializer(),
            pl.norririo.treespot.guideCommon.modifier.ItemModifier.Sort.Weight.serializer()))
}
