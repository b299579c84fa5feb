/*
 * Builds an equality condition between the column passed in and the Int quest id stored at
 * construction.
 */
package pl.norririo.treespot.questRepository.questGame

import pl.norririo.library.sqlbuilder.filter.Options.FilterOption

internal class QuestGameBridgeRepositoryUpdateGameProgressQuestPlaySqlClosure(private val questId: Int) : (String) -> FilterOption {

    override fun invoke(it: String): FilterOption {
        return FilterOption.EQ(
            column = it,
            to = questId
        )
    }
}
