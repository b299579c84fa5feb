/*
 * Receives a throwable and rethrows the same instance to the caller.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base

internal object AbstractGameFragmentObserveGameClosure4 : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) = throw p1
}
