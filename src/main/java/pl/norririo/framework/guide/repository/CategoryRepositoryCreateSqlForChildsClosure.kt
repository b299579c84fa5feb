/*
 * Builds an ascending sort option for the given column name.
 */
package pl.norririo.framework.guide.repository

import pl.norririo.library.sqlbuilder.sorter.SortOption

internal object CategoryRepositoryCreateSqlForChildsClosure : (String) -> SortOption {
    override fun invoke(it: String): SortOption =
        SortOption.ASC(it)
}
