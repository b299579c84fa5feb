/*
 * Declares a suspend lookup of the CategoryType for an item's ItemId.
 */
package pl.norririo.treespot.guideCommon.type

import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.item.ItemId

interface GuideTypeRepository {
    suspend fun getType(id: ItemId): CategoryType
}
