/*
 * Adds nothing to AbstractQuestViewModel and only gives it a concrete type.
 */
package pl.norririo.treespot.appQuest.game

import pl.norririo.framework.treespot_quest_framework.defaultImplementation.screen.quest.AbstractQuestViewModel

class QuestGameDetailViewModel : AbstractQuestViewModel() {
}
