/*
 * Pairs a quest with the play stored under the quest's id.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.screen.quest

import pl.norririo.framework.treespot_quest_framework.entities.Quest
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlay

internal class AbstractQuestViewModelQuestWithPlayEmitterClosure2x1(private val model : AbstractQuestViewModel): (Quest) -> Pair<Quest, QuestPlay> {
    override fun invoke(quest: Quest): Pair<Quest, QuestPlay> {
        // The non-null assertion throws if the repository has no play for this quest, so the
        // stream fails there.
        return quest to model.questPlayRepository.findQuestPlayByQuestId(quest.id)!!
    }
}
