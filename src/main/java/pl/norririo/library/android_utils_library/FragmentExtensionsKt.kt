/*
 * Launch a block in the view-lifecycle scope, suspended while that lifecycle is below created,
 * started or resumed, and cancelled when the view is destroyed.
 */
package pl.norririo.library.android_utils_library

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job

fun Fragment.inScopeCreated(lambda: suspend () -> Unit): Job {
    return viewLifecycleOwner.lifecycleScope.launchWhenCreated { lambda() }
}

fun Fragment.inScopeStarted(lambda: suspend () -> Unit): Job {
    return viewLifecycleOwner.lifecycleScope.launchWhenStarted { lambda() }
}

fun Fragment.inScopeResumed(lambda: suspend () -> Unit): Job {
    return viewLifecycleOwner.lifecycleScope.launchWhenResumed { lambda() }
}
