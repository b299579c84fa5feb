/*
 * Stateless sort callback that orders the given column ascending, so a single object serves every
 * call.
 */
package pl.norririo.treespot.questRepository.questGame

import pl.norririo.library.sqlbuilder.sorter.SortOption

internal object QuestGameBridgeRepositoryGetGamesSqlClosure : (String) -> SortOption {

    override fun invoke(it: String): SortOption {
        return SortOption.ASC(it)
    }
}
