package pl.norririo.library.android_utils_library

import androidx.fragment.app.Fragment

inline fun <reified T> Fragment.activityPort() = ParentActivityDelegate<T>()

inline fun <reified T> Fragment.parentFragmentPort(generations: Int = 1) = ParentFragmentDelegate<T>()
