/*
 * Wraps the initializator's application and database configurations in a
 * DatabaseManagerInitializator and passes it to QuestDatabaseManager; returns itself so calls can
 * be chained.
 */
package pl.norririo.framework.treespot_quest_framework.initializator

import pl.norririo.framework.core.configuration.ModulesInitializator
import pl.norririo.framework.core_database.databaseManager.DatabaseManagerInitializator
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager

object QuestApplication : ModulesInitializator<QuestInitializator> {
    override fun initialize(initializator: QuestInitializator): ModulesInitializator<QuestInitializator> {
        val databaseManagerInitializator = DatabaseManagerInitializator(
                initializator.app,
                initializator.configurations
        )

        QuestDatabaseManager.initialize(databaseManagerInitializator)

        return this
    }

}
