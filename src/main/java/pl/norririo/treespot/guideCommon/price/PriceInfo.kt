/*
 * Pairs an item id with its HTML description, and treats two entries as the same entity whenever
 * their item ids match, whatever their content.
 */
package pl.norririo.treespot.guideCommon.price

import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription

data class PriceInfo(
    val id: ItemId,
    val content: HtmlDescription
): IdentifiableEntity
{
    override fun equalsById(other: IdentifiableEntity): Boolean
    {
        return (other as? PriceInfo)?.id == id
    }
}
