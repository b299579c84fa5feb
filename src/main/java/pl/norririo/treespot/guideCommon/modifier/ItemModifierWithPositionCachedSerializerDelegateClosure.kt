/*
 * Supplies the WithPosition serializer through a zero-argument function object, so a caller can
 * obtain it only when needed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pl.norririo.treespot.guideCommon.modifier

internal object ItemModifierWithPositionCachedSerializerDelegateClosure: kotlin.Function0<kotlinx.serialization.KSerializer<pl.norririo.treespot.guideCommon.modifier.ItemModifier.WithPosition>>  {
    /**
     * Returns the serializer generated for WithPosition.
     */
    override operator fun invoke(): kotlinx.serialization.KSerializer<pl.norririo.treespot.guideCommon.modifier.ItemModifier.WithPosition> = pl.norririo.treespot.guideCommon.modifier.ItemModifier.WithPosition.serializer()
}
