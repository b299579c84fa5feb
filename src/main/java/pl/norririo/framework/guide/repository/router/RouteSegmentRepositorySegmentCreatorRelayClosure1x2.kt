/*
 * Relay step that passes a built RawSql to the repository's getAndConvertItems and returns its
 * SingleSource of route segments unchanged, so the query result stays bound to that repository.
 */
package pl.norririo.framework.guide.repository.router

import io.reactivex.SingleSource
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment

internal class RouteSegmentRepositorySegmentCreatorRelayClosure1x2(private val repository: RouteSegmentRepository) :
    (RawSql) -> SingleSource<out List<RouteSegment>> {

    override fun invoke(it: RawSql): SingleSource<out List<RouteSegment>> {
        return repository.getAndConvertItems(it)
    }

}
