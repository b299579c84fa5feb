/*
 * Declares suspending reads of segment tags and tag values, either all at once or filtered by tag
 * id or segment ids.
 */
package pl.norririo.treespot.guideCommon.segment.tag

interface RouteSegmentTagRepository {

    /**
     * Gives one value per key, where getTagValuesForSegments gives a list per key.
     */
    suspend fun getTagsForSegments(tagId: Int): Map<Int, RouteSegmentTagValue>

    suspend fun getTags(): List<RouteSegmentTag>

    suspend fun getTagValues(): List<RouteSegmentTagValue>

    suspend fun getTagValuesForTag(tagId: Int): List<RouteSegmentTagValue>

    suspend fun getTagValuesForSegments(segmentIds: List<Int>): Map<Int, List<RouteSegmentTagValue>>
}
