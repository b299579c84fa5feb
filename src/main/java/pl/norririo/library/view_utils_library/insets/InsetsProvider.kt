package pl.norririo.library.view_utils_library.insets

import androidx.lifecycle.LiveData

/**
 * An activity telling its fragments the window's insets, see [activityInsets].
 */
interface InsetsProvider {
    val insetsLiveData: LiveData<Insets>
}
