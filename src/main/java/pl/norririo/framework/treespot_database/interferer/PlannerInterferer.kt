/*
 * Seeds the database with planner structure read from the "planner.json" asset once the base
 * structure exists. beforeInterfer checks a flag in TreespotDatabaseManager's memory first, and
 * doInterfer parses the asset and saves the structure. If the asset cannot be read or does not
 * parse into a structure, nothing is saved and no error is raised.
 */
package pl.norririo.framework.treespot_database.interferer

import pl.norririo.framework.core.read.AssetsReader
import pl.norririo.framework.core_database.DatabaseApplication
import pl.norririo.framework.core_database.databaseCreator.DatabaseCreator
import pl.norririo.framework.core_database.main.DatabaseInterferer
import pl.norririo.framework.core_database.read.TreespotParser
import pl.norririo.framework.core_database.updater.DatabaseFetchResult
import pl.norririo.framework.treespot_database.TreespotDatabaseManager

object PlannerInterferer: DatabaseInterferer(
    type = Type.AFTER_STRUCTURE_CREATED,
    name = "planner_interferer_tag",
    runOnlyOnce = true
) {

    //<editor-fold desc="Variables">
    const val PLANNER_SQL_FILE_NAME = "planner.json"
    //</editor-fold>

    override fun beforeInterfer() {
        // When memory reports the planner as already created, this marks the interferer's tag as
        // executed.
        TreespotDatabaseManager.memory.apply {
            if (isPlannerCreated) setExecuted(tag, true)
        }
    }

    override fun doInterfer(creator: DatabaseCreator) {
        // Reads through the application's assets, so DatabaseApplication.application must be set
        // before this runs.
        val assetsReader = AssetsReader(DatabaseApplication.application.assets)
        assetsReader.read(PLANNER_SQL_FILE_NAME)?.let { from ->
            val result = TreespotParser.parseToStructure(from)
            // Any other parse result is dropped without being saved or reported.
            if (result is DatabaseFetchResult.SctructureFetchSuccess) {
                creator.saveStructure(result.structure)
            }
        }
    }

}
