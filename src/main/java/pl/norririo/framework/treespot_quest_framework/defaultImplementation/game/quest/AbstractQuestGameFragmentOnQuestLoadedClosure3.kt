/*
 * Handles errors by rethrowing the received throwable unchanged, so the failure propagates.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest

internal object AbstractQuestGameFragmentOnQuestLoadedClosure3 : (Throwable) -> Unit {
    override fun invoke(error: Throwable): Unit = throw error
}
