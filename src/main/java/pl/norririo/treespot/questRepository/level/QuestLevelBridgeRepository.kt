/*
 * Adapts the framework quest level repository to the shared quest level interface by loading every
 * level row with one SQL query and mapping each row into a QuestLevel.
 */
package pl.norririo.treespot.questRepository.level

import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestLevelSqlBuilder
import pl.norririo.framework.treespot_quest_framework.repository.QuestLevelRepository
import pl.norririo.treespot.questCommon.questLevel.QuestLevel
import pl.norririo.treespot.questCommon.questLevel.QuestLevelId

class QuestLevelBridgeRepository(
    private val questLevelRepository: QuestLevelRepository = QuestLevelRepository(),
) : pl.norririo.treespot.questCommon.questLevel.repository.QuestLevelRepository {

    override suspend fun getLevels(): List<QuestLevel> {
        val sql = QuestLevelSqlBuilder().withAll().buildSql()
        // Each row's minValue becomes minFinishedGames, and levels keep the order in which the
        // query returns them.
        return questLevelRepository.simpleGetAndConvertItems(sql).map {
            QuestLevel(
                id = QuestLevelId(it.id),
                minFinishedGames = it.minValue,
                name = it.name
            )
        }
    }
}
