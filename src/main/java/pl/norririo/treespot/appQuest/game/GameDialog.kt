/*
 * Gives the framework's game dialog a QuestGameInsideDialogFragment as the game content shown
 * inside it.
 */
package pl.norririo.treespot.appQuest.game

import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base.AbstractGameFragment
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog.AbstractGameDialog

class GameDialog: AbstractGameDialog() {

    override fun getGameDialogFragment(): AbstractGameFragment =
        QuestGameInsideDialogFragment()
}
