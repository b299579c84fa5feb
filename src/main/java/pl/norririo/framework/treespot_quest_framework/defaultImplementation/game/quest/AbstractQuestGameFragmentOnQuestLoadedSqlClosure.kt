/*
 * Maps a column key to an equality filter option that compares that key with the captured quest's
 * id.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest

import pl.norririo.framework.treespot_quest_framework.entities.Quest
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption

internal class AbstractQuestGameFragmentOnQuestLoadedSqlClosure(val quest: Quest): (String) -> FilterOption {
    override fun invoke(key: String): FilterOption = FilterOption.EQ(key, quest.id)
}
