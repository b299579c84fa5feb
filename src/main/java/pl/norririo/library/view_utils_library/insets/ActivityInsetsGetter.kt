package pl.norririo.library.view_utils_library.insets

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData

/**
 * The insets of the fragment's activity, see [activityInsets].
 */
fun Fragment.getActivityInsets(): LiveData<Insets?> = activityInsets
