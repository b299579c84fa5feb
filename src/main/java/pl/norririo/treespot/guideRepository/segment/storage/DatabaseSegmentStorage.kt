/*
 * Serves route segments and their styles by reading straight through to a controlled router. It
 * narrows segments by item modifiers through a segment id repository. That filtering takes two
 * steps: modifiers are first resolved to ids, then those ids to segments. No state is held between
 * calls.
 */
package pl.norririo.treespot.guideRepository.segment.storage

import pl.norririo.framework.core_treespot_framework.router.base.ControlledRouter
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment
import pl.norririo.treespot.coretreespotbridge.router.segment.SegmentStylesMap
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.segment.storage.SegmentStorage
import pl.norririo.treespot.guideRepository.segment.ids.SegmentIdRepository

class DatabaseSegmentStorage(
    private val controlledRouter: ControlledRouter,
    private val segmentIdRepository: SegmentIdRepository
) : SegmentStorage {
    override suspend fun getAllSegments(): List<RouteSegment> {
        return controlledRouter.getAllSegments()
    }

    override suspend fun getStylesMap(): SegmentStylesMap {
        return controlledRouter.getStyledMap()
    }

    /**
     * No cache is kept here, so reload and the data-source callbacks below have nothing to
     * refresh.
     */
    override suspend fun reloadStorage() {
    }

    override suspend fun onDataSourceReady() {
    }

    override suspend fun onDataSourceChanged() {
    }

    override suspend fun getSegmentsFor(itemModifiers: List<ItemModifier>): List<RouteSegment> {
        // The ids resolved here are printed to standard output before the second lookup turns them
        // into segments.
        val list = segmentIdRepository.getSegmentIds(itemModifiers)
        println("Founds ids $list")

        return segmentIdRepository.getFilteredSegments(list)
    }
}
