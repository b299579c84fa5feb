/*
 * Builds an equality filter comparing the caller's column with the stored isPublic integer, passed
 * through unchanged.
 */
package pl.norririo.treespot.guideCommon.modifier.handler.sql

import pl.norririo.library.sqlbuilder.filter.Options.FilterOption

internal class SqlItemModifierCreatorFilterByPublicCategoryClosure(
    private val isPublic: Int
) : (String) -> FilterOption {

    override fun invoke(column: String): FilterOption = FilterOption.EQ(column, isPublic)
}
