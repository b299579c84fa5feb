/*
 * Registers the categories feature with the application. It contributes no background tasks, no
 * start-up work and no service task provider, only the Koin module from CategoriesModule.
 */
package pl.norririo.treespot.appCategories.moduleConfiguration

import android.os.Bundle
import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core_treespot_framework.component.ApplicationComponent
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.tasks.CoreTreespotServiceTaskProvider

object CategoriesComponent : ApplicationComponent {

    override fun getBackgroundTasks(extras: Bundle): List<BackgroundTask> = emptyList()

    override fun initStartTasks(bundle: Bundle) {
    }

    override fun getServiceTaskProvider(preferences: SynchronizationPreferences): CoreTreespotServiceTaskProvider? = null

    /**
     * Returns a one-element list, built anew on each call.
     */
    override fun getModules() = listOf(CategoriesModule.invoke())
}
