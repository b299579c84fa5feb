/*
 * Suspending lookup of the open schedules attached to an item id.
 */
package pl.norririo.treespot.guideCommon.openSchedule

import pl.norririo.treespot.guideCommon.item.ItemId

interface OpenScheduleRepository {

    suspend fun getForItem(itemId: ItemId): List<OpenSchedule>
}
