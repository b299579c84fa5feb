package pl.norririo.library.navigationViewLibrary.controller

import androidx.lifecycle.LiveData

/**
 * Joins the navigation with the service that keeps it running in the background
 */
interface NavigationController {
    /**
     * Emits when the navigation has to be closed
     */
    val closeNavigationLiveData: LiveData<Unit?>

    fun closeService()
}
