/*
 * Lets a fragment observe the results its host activity publishes.
 */
package pl.norririo.framework.core.activityResult

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import pl.norririo.library.lifecycledObject.LifecycledObject

/**
 * Throws if the fragment is detached or the host activity doesn't implement
 * ActivityResultProvider.
 */
fun Fragment.getActivityResults(): LiveData<LifecycledObject<ActivityResult>> =
        requireActivity().let { it as ActivityResultProvider }
                .resultLiveData
