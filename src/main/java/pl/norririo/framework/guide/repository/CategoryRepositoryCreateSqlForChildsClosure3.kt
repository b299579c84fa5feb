/*
 * Builds a filter that matches rows whose given column equals the constant 1.
 */
package pl.norririo.framework.guide.repository

import pl.norririo.library.sqlbuilder.filter.Options.FilterOption

internal object CategoryRepositoryCreateSqlForChildsClosure3 : (String) -> FilterOption {
    override fun invoke(it: String): FilterOption =
        FilterOption.EQ(it, 1)
}
