/*
 * Compares the modification times in an UpdateTimeModel with the stored DatabaseUpdateTime to
 * decide whether local data needs refreshing. Both public methods check the same six timestamp
 * pairs through one private extension. In that extension a null model time counts as current, and
 * any other value must equal the stored one exactly. The first method gives a single yes or no.
 * The second collects which TreespotDatabase groups are stale.
 */
package pl.norririo.framework.core_treespot_framework.database

import pl.norririo.framework.core_database.databaseManager.DatabaseUpdateTime
import pl.norririo.framework.core_database.updater.models.UpdateTimeModel

class UpdateTimeChecker {

    /**
     * Returns false at the first differing pair and skips the rest; returns true only when all six
     * pairs match or the model side is null.
     */
    fun checkIfDatabasesAreUpToDate(
        updateModel: UpdateTimeModel,
        databaseUpdateTime: DatabaseUpdateTime,
    ): Boolean {
        val normal = updateModel.lastModifiedTime.checkIfTimeIsUpToDate(databaseUpdateTime.lastModifiedTime)
        if (!normal) return false

        val bus = updateModel.lastModifiedBusTime.checkIfTimeIsUpToDate(databaseUpdateTime.lastModifiedBusTime)
        if (!bus) return false

        val quest = updateModel.lastModifiedQuestTime.checkIfTimeIsUpToDate(databaseUpdateTime.lastModifiedQuestTime)
        if (!quest) return false

        val store = updateModel.lastModifiedStoreTime.checkIfTimeIsUpToDate(databaseUpdateTime.lastModifiedStoreTime)
        if (!store) return false

        val cultural = updateModel.lastModifiedContentTime.checkIfTimeIsUpToDate(databaseUpdateTime.lastModifiedContentTime)
        if (!cultural) return false

        val source = updateModel.lastModifiedTrashTime.checkIfTimeIsUpToDate(databaseUpdateTime.lastModifiedTrashTime)
        if (!source) return false

        return cultural
    }

    fun getDatabaseTypesToDownload(
        updateModel: UpdateTimeModel,
        databaseUpdateTime: DatabaseUpdateTime,
    ): List<TreespotDatabase> {
        // A set, because the main, store and content mismatches all map to NORMAL and should add
        // it once; e.g. stale store and quest times give [NORMAL, QUEST] in insertion order.
        val set = mutableSetOf<TreespotDatabase>()

        val normal = updateModel.lastModifiedTime.checkIfTimeIsUpToDate(databaseUpdateTime.lastModifiedTime)
        if (!normal) set.add(TreespotDatabase.NORMAL)

        val store = updateModel.lastModifiedStoreTime.checkIfTimeIsUpToDate(databaseUpdateTime.lastModifiedStoreTime)
        if (!store) set.add(TreespotDatabase.NORMAL)

        val cultural = updateModel.lastModifiedContentTime.checkIfTimeIsUpToDate(databaseUpdateTime.lastModifiedContentTime)
        if (!cultural) set.add(TreespotDatabase.NORMAL)

        val quest = updateModel.lastModifiedQuestTime.checkIfTimeIsUpToDate(databaseUpdateTime.lastModifiedQuestTime)
        if (!quest) set.add(TreespotDatabase.QUEST)

        val bus = updateModel.lastModifiedBusTime.checkIfTimeIsUpToDate(databaseUpdateTime.lastModifiedBusTime)
        if (!bus) set.add(TreespotDatabase.PUBLIC_TRANSPORT)

        val source = updateModel.lastModifiedTrashTime.checkIfTimeIsUpToDate(databaseUpdateTime.lastModifiedTrashTime)
        if (!source) set.add(TreespotDatabase.WASTE_COLLECTION)

        return set.toList()
    }

    /**
     * Only equality is tested, so a stored time newer than the model's still counts as out of
     * date.
     */
    private fun Long?.checkIfTimeIsUpToDate(dbValue: Long): Boolean {
        return if (this == null) true else dbValue == this
    }
}
