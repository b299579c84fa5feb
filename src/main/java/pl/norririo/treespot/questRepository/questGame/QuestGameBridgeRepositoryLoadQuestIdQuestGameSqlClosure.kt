/*
 * Filter callback that makes an equality condition between the supplied column and a quest game's
 * raw id captured at construction.
 */
package pl.norririo.treespot.questRepository.questGame

import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.treespot.questCommon.questGame.QuestGameId

internal class QuestGameBridgeRepositoryLoadQuestIdQuestGameSqlClosure(private val questGameId: QuestGameId) : (String) -> FilterOption {
    override fun invoke(it: String): FilterOption {
        return FilterOption.EQ(
            column = it,
            to = questGameId.rawValue
        )
    }
}
