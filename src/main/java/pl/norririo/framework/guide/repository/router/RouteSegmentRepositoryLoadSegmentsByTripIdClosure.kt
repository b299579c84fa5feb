/*
 * Builds an IN filter that matches the given column name against the id list fixed at
 * construction.
 */
package pl.norririo.framework.guide.repository.router

import pl.norririo.library.sqlbuilder.filter.Options.FilterOption

internal class RouteSegmentRepositoryLoadSegmentsByTripIdClosure(private val ids: List<Int>) : (String) -> FilterOption {
    override fun invoke(it: String): FilterOption {
        return FilterOption.IN(it, ids)
    }
}
