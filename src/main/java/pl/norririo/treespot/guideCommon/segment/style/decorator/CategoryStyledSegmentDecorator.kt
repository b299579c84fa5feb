/*
 * Base for decorators that need a trip's categories: it fetches them once per call and passes them
 * to a subclass overload.
 */
package pl.norririo.treespot.guideCommon.segment.style.decorator

import pl.norririo.treespot.guideCommon.category.Category
import pl.norririo.treespot.guideCommon.category.repository.CategoryRepository
import pl.norririo.treespot.guideCommon.segment.StyledSegment
import pl.norririo.treespot.guideCommon.trip.Trip

abstract class CategoryStyledSegmentDecorator(
    private val categoryRepository: CategoryRepository,
) : StyledSegmentDecorator {

    abstract suspend fun decorate(
        styledSegment: StyledSegment,
        trip: Trip,
        categories: List<Category.Child>,
    )

    /**
     * Looks up the categories for the trip's id, then forwards them with the same segment and trip
     * to the abstract overload, so subclasses do not query the repository themselves.
     */
    override suspend fun decorate(styledSegment: StyledSegment, trip: Trip) {
        val categories = categoryRepository.getCategoriesOf(trip.id)

        decorate(
            styledSegment = styledSegment,
            trip = trip,
            categories = categories,
        )
    }
}
