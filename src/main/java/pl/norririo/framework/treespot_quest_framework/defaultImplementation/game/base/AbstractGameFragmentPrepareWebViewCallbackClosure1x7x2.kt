/*
 * Error callback that rethrows each Throwable it receives, leaving it unhandled here.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base

internal object AbstractGameFragmentPrepareWebViewCallbackClosure1x7x2 : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        throw error
    }
}
