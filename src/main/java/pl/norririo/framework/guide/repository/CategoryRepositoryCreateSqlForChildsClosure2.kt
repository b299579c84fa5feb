/*
 * Builds a filter that matches rows whose given column equals the parent category's id, which is
 * fixed when the instance is created.
 */
package pl.norririo.framework.guide.repository

import pl.norririo.framework.guide.entities.ItemCategory
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption

internal class CategoryRepositoryCreateSqlForChildsClosure2(
    private val parent: ItemCategory
) : (String) -> FilterOption {
    override fun invoke(it: String): FilterOption =
        FilterOption.EQ(it, parent.id)
}
