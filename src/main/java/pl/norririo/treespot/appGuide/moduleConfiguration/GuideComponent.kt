/*
 * Plugs the guide module into the application. It hands Koin two modules, routes both database
 * hooks to the TreespotDatabaseManager singleton, and supplies background tasks and a service task
 * provider. Being an object, it has a single instance that serves every call.
 */
package pl.norririo.treespot.appGuide.moduleConfiguration

import android.app.Application
import android.os.Bundle

import org.koin.core.module.Module

import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core_database.databaseManager.DatabaseManagerInitializator
import pl.norririo.framework.core_database.main.DatabaseConfiguration
import pl.norririo.framework.core_database.main.DatabaseInterferer
import pl.norririo.framework.core_treespot_framework.component.ApplicationComponent
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.tasks.CoreTreespotServiceTaskProvider
import pl.norririo.framework.guide.backgroundTasks.DownloadColorBackgroundTask
import pl.norririo.framework.guide.backgroundTasks.GuideTaskProvider
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.interferer.PlannerInterferer
import pl.norririo.library.navigationViewLibrary.NavigationViewModule

object GuideComponent : ApplicationComponent {

    /**
     * Creates new module instances on each call.
     */
    override fun getModules(): List<Module> = listOf(
        GuideModule(),
        NavigationViewModule()
    )

    override suspend fun onDatabaseCreation() {
        TreespotDatabaseManager.createDatabase()
    }

    override fun onDatabaseManagerCreation(application: Application, url: String) {
        // Registers a single database configuration at version 44, pointing at
        // TreespotApplication.baseUrl, with PlannerInterferer as the only entry in a mutable
        // interferer list.
        TreespotDatabaseManager.initialize(
            DatabaseManagerInitializator(
                application = application,
                listOf(
                    DatabaseConfiguration(
                        dataBaseVersion = 44,
                        apiBaseAddress = TreespotApplication.baseUrl,
                        databaseInterferers = mutableListOf<DatabaseInterferer>(PlannerInterferer)
                    )
                )
            )
        )
    }

    override fun getBackgroundTasks(extras: Bundle): List<BackgroundTask> {
        // Builds a new list that holds all tasks from a fresh GuideTaskProvider, with one
        // DownloadColorBackgroundTask appended last.
        return GuideTaskProvider().tasks +
                DownloadColorBackgroundTask()
    }

    override fun getServiceTaskProvider(preferences: SynchronizationPreferences): CoreTreespotServiceTaskProvider {
        // Creates a new provider bound to the given preferences on every call.
        return GuideSerivceTaskProvider(preferences)
    }

    override fun initStartTasks(bundle: Bundle) {
    }
}
