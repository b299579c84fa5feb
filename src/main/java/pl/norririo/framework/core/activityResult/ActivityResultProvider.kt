/*
 * Implemented by activities that publish their results as lifecycle-wrapped live data.
 */
package pl.norririo.framework.core.activityResult

import androidx.lifecycle.LiveData
import pl.norririo.library.lifecycledObject.LifecycledObject

interface ActivityResultProvider {

    val resultLiveData: LiveData<LifecycledObject<ActivityResult>>
}
