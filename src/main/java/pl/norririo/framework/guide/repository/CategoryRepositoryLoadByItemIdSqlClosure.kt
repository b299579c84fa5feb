/*
 * Builds a filter that matches rows whose given column equals the item id supplied at
 * construction.
 */
package pl.norririo.framework.guide.repository

import pl.norririo.library.sqlbuilder.filter.Options.FilterOption

internal class CategoryRepositoryLoadByItemIdSqlClosure(
    private val itemId: Int
) : (String) -> FilterOption {
    override fun invoke(it: String): FilterOption =
        FilterOption.EQ(it, itemId)
}
