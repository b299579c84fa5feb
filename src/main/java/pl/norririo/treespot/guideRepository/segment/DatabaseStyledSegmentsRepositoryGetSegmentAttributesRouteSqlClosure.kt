/*
 * Builds an IN filter on whatever column name it receives, reusing the id list fixed when the
 * instance was constructed.
 */
package pl.norririo.treespot.guideRepository.segment

import pl.norririo.library.sqlbuilder.filter.Options.FilterOption

internal class DatabaseStyledSegmentsRepositoryGetSegmentAttributesRouteSqlClosure(private val ids: List<Int>) : (String) -> FilterOption {

    override fun invoke(columnName: String): FilterOption {
        return FilterOption.IN(columnName, ids)
    }
}
