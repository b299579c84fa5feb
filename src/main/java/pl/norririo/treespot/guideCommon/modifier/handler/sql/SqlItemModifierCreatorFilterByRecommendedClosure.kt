/*
 * Builds an equality filter comparing the caller's column with the stored isRecommended integer,
 * passed through unchanged.
 */
package pl.norririo.treespot.guideCommon.modifier.handler.sql

import pl.norririo.library.sqlbuilder.filter.Options.FilterOption

internal class SqlItemModifierCreatorFilterByRecommendedClosure(
    private val isRecommended: Int
) : (String) -> FilterOption {

    override fun invoke(column: String): FilterOption = FilterOption.EQ(column, isRecommended)
}
