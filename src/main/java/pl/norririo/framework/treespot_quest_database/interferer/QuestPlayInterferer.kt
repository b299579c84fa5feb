/*
 * Adds the quest play tables to the database right after the base structure is created. It reads a
 * bundled JSON structure description from the app assets and hands the parsed structure to the
 * creator.
 */
package pl.norririo.framework.treespot_quest_database.interferer

import pl.norririo.framework.core.read.AssetsReader
import pl.norririo.framework.core_database.DatabaseApplication
import pl.norririo.framework.core_database.databaseCreator.DatabaseCreator
import pl.norririo.framework.core_database.main.DatabaseInterferer
import pl.norririo.framework.core_database.read.TreespotParser
import pl.norririo.framework.core_database.updater.DatabaseFetchResult

internal object QuestPlayInterferer : DatabaseInterferer(DatabaseInterferer.Type.AFTER_STRUCTURE_CREATED, "quest_play_interferer_tag"){

    const val QUEST_SQL_FILE_NAME = "quest_play_structure.json"

    /**
     * Reads the asset, parses it and saves it only when the result is a structure success. Any
     * other parse result leaves the creator untouched, and no error is raised.
     */
    override fun doInterfer(creator: DatabaseCreator) {
        val fileContent = AssetsReader(DatabaseApplication.application.assets).read(QUEST_SQL_FILE_NAME)
        val databaseStructure = TreespotParser.parseToStructure(fileContent)
        if(databaseStructure is DatabaseFetchResult.SctructureFetchSuccess) {
            creator.saveStructure(databaseStructure.structure)
        }
    }
}
