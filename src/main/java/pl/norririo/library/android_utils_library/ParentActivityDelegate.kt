/*
 * Resolves a fragment's host activity for the parent delegate.
 */
package pl.norririo.library.android_utils_library

import androidx.fragment.app.Fragment

/**
 * Delegate that fetches parent's activity
 */
class ParentActivityDelegate<T> : BaseParentDelegate<T>() {
    /**
     * Null when the fragment is detached.
     */
    override fun extractValue(fragment: Fragment): T? = fragment.activity as? T
}
