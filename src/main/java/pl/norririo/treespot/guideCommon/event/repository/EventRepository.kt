/*
 * Declares suspending access to events: one item's detail looked up by its ItemId, and a list of
 * events selected by raw SQL.
 */
package pl.norririo.treespot.guideCommon.event.repository

import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.event.Event
import pl.norririo.treespot.guideCommon.event.EventDetail
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.treespotCommon.attributes.interferer.PrimitivesModifier

interface EventRepository {
    suspend fun getEventDetail(itemId: ItemId): EventDetail
    /**
     * The optional requestInterferer, null by default, is a callback that receives a
     * PrimitivesModifier.
     */
    suspend fun getEvents(
        sql: RawSql,
        requestInterferer: ((PrimitivesModifier) -> Unit)? = null,
    ): List<Event>
}
