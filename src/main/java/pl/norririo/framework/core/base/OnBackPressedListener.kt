/*
 * Contract for reacting to a back press by returning a Boolean result.
 */
package pl.norririo.framework.core.base

interface OnBackPressedListener {
    fun onBackPressed(): Boolean
}
