package pl.norririo.library.view_utils_library.insets

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * The insets of the fragment's activity when it is an [InsetsProvider]; null until they are known.
 */
@Suppress("UNCHECKED_CAST")
val Fragment.activityInsets: LiveData<Insets?>
    get() = (activity as? InsetsProvider)?.insetsLiveData as LiveData<Insets?>? ?: MutableLiveData(null)
