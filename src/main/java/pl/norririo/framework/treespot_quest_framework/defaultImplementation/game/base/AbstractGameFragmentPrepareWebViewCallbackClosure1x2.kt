/*
 * Accepts a string and ignores it; invoking it has no effect.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base

internal object AbstractGameFragmentPrepareWebViewCallbackClosure1x2 : (String) -> Unit {
    override fun invoke(p1: String) {}
}
