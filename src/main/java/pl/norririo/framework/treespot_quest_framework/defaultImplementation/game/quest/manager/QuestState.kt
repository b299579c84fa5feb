/*
 * Lists the states a quest can be in as a sealed hierarchy. The singleton objects are states with
 * no data, while the classes carry the game, the help and dialog flags, or the passwords that
 * belong to that step.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.manager

import pl.norririo.framework.treespot_quest_framework.entities.QuestGame

sealed class QuestState {
    object UNKNOWN : QuestState()
    object WAITING_FOR_START : QuestState()
    object ARRIVED_AT_START : QuestState()
    class WAITING_FOR_GAME(val gameDiscovered: QuestGame) : QuestState()
    class READY_TO_PLAY(val gameActivated: QuestGame, val helpUsed: Boolean, val showDialog: Boolean) : QuestState()
    class GAME_ACTIVATED(val game: QuestGame) : QuestState()
    class GAME_FINISHED(val newPassword: String, val oldPassword: String) : QuestState()
    object FINISHED : QuestState()
}
