/*
 * Holds blocks aimed at a fragment until runAndClear() runs them, then lets post() run later
 * blocks at once; clearAndDestroy() drops both the queue and the fragment.
 */
package pl.norririo.framework.core_treespot_framework.baseFragment

import androidx.fragment.app.Fragment

open class BaseFragmentTransmitter<F : Fragment>(fragment: F?) {

    var fragment: F? = fragment

    val fragmentRunnables = mutableListOf<F.() -> Unit>()
    var methodExecuted = false

    // Queues the block until runAndClear() has been called, afterwards runs it immediately
    @Suppress("UNCHECKED_CAST")
    inline infix fun <reified T : F> post(noinline block: T.() -> Unit): T? =
        (fragment as? T)?.apply {
            // A post() whose fragment is null or not a T returns null and neither queues nor runs
            // the block.
            if (!methodExecuted) {
                fragmentRunnables.add(block as F.() -> Unit)
            } else block()
        }

    fun runAndClear() {
        fragment?.run { fragmentRunnables.forEach { it() } }
        clear()
        methodExecuted = true
    }

    internal fun clear() =
        fragmentRunnables.clear()

    fun clearAndDestroy() {
        fragmentRunnables.clear()
        fragment = null
    }
}
