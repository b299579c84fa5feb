/*
 * Pairs the captured quest with each QuestPlay passed in and returns a Pair with the quest first
 * and the play second.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest

import pl.norririo.framework.treespot_quest_framework.entities.Quest
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlay

internal class AbstractQuestGameFragmentOnViewCreatedClosure1x1x1(val linked: Quest): (QuestPlay) -> Pair<Quest, QuestPlay> {
    override fun invoke(play: QuestPlay): Pair<Quest, QuestPlay> = linked to play
}
