/*
 * Error callback that rethrows whatever Throwable it receives without handling it.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base

internal object AbstractGameFragmentPrepareWebViewCallbackClosure1x9 : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        throw error
    }
}
