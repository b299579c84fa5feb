/*
 * Supplies the Favourites serializer through a zero-argument function object, so a caller can
 * obtain it only when needed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pl.norririo.treespot.guideCommon.modifier

internal object ItemModifierFavouritesCachedSerializerDelegateClosure: kotlin.Function0<kotlinx.serialization.KSerializer<pl.norririo.treespot.guideCommon.modifier.ItemModifier.Favourites>>  {
    /**
     * Returns the serializer generated for Favourites.
     */
    override operator fun invoke(): kotlinx.serialization.KSerializer<pl.norririo.treespot.guideCommon.modifier.ItemModifier.Favourites> = pl.norririo.treespot.guideCommon.modifier.ItemModifier.Favourites.serializer()
}
