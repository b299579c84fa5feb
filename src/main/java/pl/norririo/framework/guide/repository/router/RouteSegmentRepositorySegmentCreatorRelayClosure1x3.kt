/*
 * Wraps a list of route segments in ListScreenModel.Loaded; an empty list is wrapped the same way
 * rather than mapped to another state.
 */
package pl.norririo.framework.guide.repository.router

import pl.norririo.framework.core_treespot_framework.state.ListScreenModel
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment

internal object RouteSegmentRepositorySegmentCreatorRelayClosure1x3 : (List<RouteSegment>) -> ListScreenModel<RouteSegment> {
    override fun invoke(it: List<RouteSegment>): ListScreenModel<RouteSegment> {
        return ListScreenModel.Loaded(it)
    }
}
