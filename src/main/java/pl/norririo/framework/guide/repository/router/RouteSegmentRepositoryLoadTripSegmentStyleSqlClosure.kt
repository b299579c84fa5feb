/*
 * Builds an equality filter comparing the given column name with the segment color param id from
 * router settings, converted to a string and read on each call.
 */
package pl.norririo.framework.guide.repository.router

import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption

internal object RouteSegmentRepositoryLoadTripSegmentStyleSqlClosure : (String) -> FilterOption {
    override fun invoke(it: String): FilterOption {
        return FilterOption.EQ(
            it,
            TreespotApplication.settings.routerSettings.segmentColorParamId.toString()
        )
    }
}
