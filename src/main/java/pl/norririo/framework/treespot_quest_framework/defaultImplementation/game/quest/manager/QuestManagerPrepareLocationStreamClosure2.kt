/*
 * Error handler that rethrows each Throwable it gets, letting the failure propagate upward.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.manager

internal object QuestManagerPrepareLocationStreamClosure2 : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        throw throwable
    }

}
