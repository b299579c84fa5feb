/*
 * Registers the trail network map feature as an application component that contributes just its
 * Koin module, with no background tasks, no start-up work and no service task provider.
 */
package pl.norririo.treespot.trailNetworkMap.moduleConfiguration

import android.os.Bundle

import org.koin.core.module.Module

import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core_treespot_framework.component.ApplicationComponent
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.tasks.CoreTreespotServiceTaskProvider

object TrailNetworkMapComponent : ApplicationComponent {
    /**
     * Each call builds a fresh one-element list by invoking TrailNetworkMapModule().
     */
    override fun getModules(): List<Module> = listOf(TrailNetworkMapModule())


    override fun getBackgroundTasks(extras: Bundle): List<BackgroundTask> {
        return emptyList()
    }

    override fun initStartTasks(bundle: Bundle) {

    }

    /**
     * The preferences argument is ignored; null is returned.
     */
    override fun getServiceTaskProvider(preferences: SynchronizationPreferences): CoreTreespotServiceTaskProvider? {
        return null
    }
}
