/*
 * Builds an equality filter on whatever column the caller names, matching the raw value of one
 * stored item id.
 */
package pl.norririo.treespot.guideCommon.modifier.handler.sql

import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.treespot.guideCommon.item.ItemId

internal class SqlItemModifierCreatorFilterByIdClosure(
    private val itemId: ItemId
) : (String) -> FilterOption {

    override fun invoke(column: String): FilterOption = FilterOption.EQ(column, itemId.rawValue)
}
