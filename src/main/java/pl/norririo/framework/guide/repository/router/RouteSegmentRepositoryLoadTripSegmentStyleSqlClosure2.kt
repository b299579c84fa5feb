/*
 * Builds an equality filter that matches the given column name against the trip id fixed at
 * construction.
 */
package pl.norririo.framework.guide.repository.router

import pl.norririo.library.sqlbuilder.filter.Options.FilterOption

internal class RouteSegmentRepositoryLoadTripSegmentStyleSqlClosure2(private val tripId: Int) : (String) -> FilterOption {
    override fun invoke(it: String): FilterOption {
        return FilterOption.EQ(it, tripId)
    }
}
