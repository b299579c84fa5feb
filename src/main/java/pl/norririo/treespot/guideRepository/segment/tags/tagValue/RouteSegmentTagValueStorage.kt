/*
 * Supplies route segment tag values, each linked to one of the passed tags.
 */
package pl.norririo.treespot.guideRepository.segment.tags.tagValue

import pl.norririo.treespot.guideCommon.segment.tag.RouteSegmentTag
import pl.norririo.treespot.guideCommon.segment.tag.RouteSegmentTagValue

interface RouteSegmentTagValueStorage {
    suspend fun getTagValues(tags: List<RouteSegmentTag>): List<RouteSegmentTagValue>
}
