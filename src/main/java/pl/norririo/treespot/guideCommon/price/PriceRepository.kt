/*
 * Declares suspending lookups for an item's price data: its descriptions, its price groups, and
 * the header and price rows of one group.
 */
package pl.norririo.treespot.guideCommon.price

import pl.norririo.treespot.guideCommon.item.ItemId

interface PriceRepository
{
    suspend fun getPriceInfo(itemId: ItemId): List<PriceInfo>

    suspend fun getPriceListItems(itemId: ItemId, groupId: PriceGroupId): List<PriceListItem>

    suspend fun getPriceGroup(groupId: PriceGroupId): PriceGroup?

    suspend fun getPriceGroups(itemId: ItemId): List<PriceGroup>
}
