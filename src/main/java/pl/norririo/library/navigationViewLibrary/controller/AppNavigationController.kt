package pl.norririo.library.navigationViewLibrary.controller

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Closing the navigation service closes every navigation observing it
 */
class AppNavigationController : NavigationController {

    private val mutableCloseNavigationLiveData = MutableLiveData<Unit?>()
    override val closeNavigationLiveData: LiveData<Unit?> = mutableCloseNavigationLiveData

    override fun closeService() {
        // An event: the observers active now close their navigation, later ones see nothing
        mutableCloseNavigationLiveData.value = Unit
        mutableCloseNavigationLiveData.value = null
    }
}
