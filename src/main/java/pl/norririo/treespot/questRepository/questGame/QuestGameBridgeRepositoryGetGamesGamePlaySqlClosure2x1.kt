/*
 * Filter callback that matches the column it is handed against a quest game entity's id, fixed
 * when the callback is constructed.
 */
package pl.norririo.treespot.questRepository.questGame

import pl.norririo.framework.treespot_quest_framework.entities.QuestGame
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption

internal class QuestGameBridgeRepositoryGetGamesGamePlaySqlClosure2x1(private val dbGame: QuestGame) : (String) -> FilterOption {
    override fun invoke(it: String): FilterOption {
        return FilterOption.EQ(
            column = it,
            to = dbGame.id
        )
    }
}
