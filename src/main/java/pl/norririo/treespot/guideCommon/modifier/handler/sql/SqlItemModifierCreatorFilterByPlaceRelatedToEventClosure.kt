/*
 * Matches a caller-given column against one event id's raw value, building a fresh equality filter
 * each time the closure is invoked.
 */
package pl.norririo.treespot.guideCommon.modifier.handler.sql

import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.treespot.guideCommon.item.ItemId

internal class SqlItemModifierCreatorFilterByPlaceRelatedToEventClosure(
    private val eventId: ItemId
) : (String) -> FilterOption {

    override fun invoke(column: String): FilterOption = FilterOption.EQ(column, eventId.rawValue)
}
