/*
 * Hooks that a feature implements to supply Koin modules, startup and background tasks, global
 * listeners and database callbacks. Every hook except getModules has an empty default, so an
 * implementation overrides only the hooks it needs.
 */
package pl.norririo.framework.core_treespot_framework.component

import android.app.Application
import android.os.Bundle
import kotlinx.coroutines.CoroutineScope
import org.koin.core.module.Module
import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.tasks.CoreTreespotServiceTaskProvider

interface ApplicationComponent {

    fun initStartTasks(bundle: Bundle) {}

    /**
     * The default null means the component supplies no service tasks.
     */
    fun getServiceTaskProvider(preferences: SynchronizationPreferences): CoreTreespotServiceTaskProvider? = null

    fun getBackgroundTasks(extras: Bundle): List<BackgroundTask> = emptyList()

    fun getModules(): List<Module>

    fun initializeGlobalListeners(scope: CoroutineScope) {}

    /**
     * This is a suspend function, so it can only be called from a coroutine.
     */
    suspend fun onDatabaseCreation() {}
    fun onDatabaseManagerCreation(application: Application, url: String) {}

}
