/*
 * Maps a given field name to an equality filter that matches CategoryType.TRIP.
 */
package pl.norririo.treespot.guideRepository.segment

import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.treespot.coretreespotbridge.category.CategoryType

internal object GpxStyledSegmentsRepositoryGetTripsSqlBuilderClosure : (String) -> FilterOption {
    override fun invoke(type: String): FilterOption {
        // Only the field name varies, and TRIP is always the value it is compared with.
        return FilterOption.EQ(type, CategoryType.TRIP)
    }
}
