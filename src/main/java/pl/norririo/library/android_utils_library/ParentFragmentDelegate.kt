package pl.norririo.library.android_utils_library

import androidx.fragment.app.Fragment

/**
 * Delegate that fetches parent's fragment
 * [generations] - how many "generations" up should we go (1 - parent fragment, 2 - grandparent, ...)
 */
class ParentFragmentDelegate<T>(val generations: Int = 1) :
    BaseParentDelegate<T>() {

    override fun extractValue(fragment: Fragment): T? {
        var fragmentValue: Fragment? = fragment
        // With generations = 2 this goes fragment, parent, then grandparent. It stays null once
        // some level has no parent.
        repeat(generations) {
            fragmentValue = fragmentValue?.parentFragment
        }
        return fragmentValue as T?
    }

    init {
        // Rejects 0 and negative values when the delegate is created.
        check(generations >= 1) { "Generations cannot be lower than 1" }
    }

}
