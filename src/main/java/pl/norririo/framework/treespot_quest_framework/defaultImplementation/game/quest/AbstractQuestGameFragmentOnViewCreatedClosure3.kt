/*
 * Handles errors by only printing the throwable's stack trace, without rethrowing it.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest

internal object AbstractQuestGameFragmentOnViewCreatedClosure3 : (Throwable) -> Unit {
    override fun invoke(error: Throwable): Unit = error.printStackTrace()
}
