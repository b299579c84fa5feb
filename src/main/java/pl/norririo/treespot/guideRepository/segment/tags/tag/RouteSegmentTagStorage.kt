/*
 * Supplies the full list of route segment tags, suspending while it loads them.
 */
package pl.norririo.treespot.guideRepository.segment.tags.tag

import pl.norririo.treespot.guideCommon.segment.tag.RouteSegmentTag

interface RouteSegmentTagStorage {
    suspend fun getTags(): List<RouteSegmentTag>
}
