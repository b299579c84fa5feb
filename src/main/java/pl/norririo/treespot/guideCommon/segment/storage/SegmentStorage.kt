/*
 * Declares a suspending store of route segments that reads segments for given item modifiers or
 * all at once, gives the style map, reloads, and responds to data source events.
 */
package pl.norririo.treespot.guideCommon.segment.storage

import java.io.IOException
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment
import pl.norririo.treespot.coretreespotbridge.router.segment.SegmentStylesMap
import pl.norririo.treespot.guideCommon.modifier.ItemModifier

interface SegmentStorage {

    suspend fun getSegmentsFor(itemModifiers: List<ItemModifier>): List<RouteSegment>

    suspend fun getAllSegments(): List<RouteSegment>

    suspend fun getStylesMap(): SegmentStylesMap

    suspend fun reloadStorage()

    @Throws(IOException::class)
    suspend fun onDataSourceChanged()

    suspend fun onDataSourceReady()
}
