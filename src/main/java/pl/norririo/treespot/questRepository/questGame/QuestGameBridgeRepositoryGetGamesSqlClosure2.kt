/*
 * Filter callback that matches the column it is given against one quest's raw id, keeping that
 * QuestId for later calls.
 */
package pl.norririo.treespot.questRepository.questGame

import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.treespot.questCommon.quest.QuestId

internal class QuestGameBridgeRepositoryGetGamesSqlClosure2(private val questId: QuestId) : (String) -> FilterOption {
    override fun invoke(it: String): FilterOption {
        return FilterOption.EQ(
            column = it,
            to = questId.rawValue
        )
    }
}
