/*
 * Restore points: the beginning, or a game given by its index.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.manager

sealed class RestoreState {
    object BEGINNING : RestoreState()
    class GAME(val gameIndex: Int) : RestoreState()
}
