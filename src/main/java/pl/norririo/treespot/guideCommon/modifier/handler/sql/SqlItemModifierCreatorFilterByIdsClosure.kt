/*
 * Turns a list of item ids into an IN filter on the column the caller passes, comparing against
 * each id's raw value.
 */
package pl.norririo.treespot.guideCommon.modifier.handler.sql

import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.treespot.guideCommon.item.ItemId

internal class SqlItemModifierCreatorFilterByIdsClosure(
    private val itemIds: List<ItemId>
) : (String) -> FilterOption {

    override fun invoke(column: String): FilterOption = FilterOption.IN(column, itemIds.map(ItemId::rawValue))
}
