/*
 * Connects the quest feature to the application's component system by supplying Koin modules, a
 * service task provider, database setup hooks, start-up asset loading and background tasks. The
 * modules are built once, lazily, and reused on each request. onDatabaseManagerCreation builds a
 * single database configuration around the given API address and passes it to QuestApplication,
 * while onDatabaseCreation has QuestDatabaseManager create the database.
 */
package pl.norririo.treespot.appQuest.moduleConfiguration

import android.app.Application
import android.os.Bundle

import java.io.File

import org.koin.core.component.KoinComponent
import org.koin.core.module.Module

import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core_database.main.DatabaseConfiguration
import pl.norririo.framework.core_database.main.DatabaseInterferer
import pl.norririo.framework.core_treespot_framework.component.ApplicationComponent
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.tasks.CoreTreespotServiceTaskProvider
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_database.interferer.QuestPlayInterferer
import pl.norririo.framework.treespot_quest_framework.backgroundTasks.QuestTaskProvider
import pl.norririo.framework.treespot_quest_framework.initializator.QuestApplication
import pl.norririo.framework.treespot_quest_framework.initializator.QuestInitializator
import pl.norririo.framework.treespot_quest_framework.resourcesReader.QuestAssetsReader
import pl.norririo.treespot.questRepository.QuestRepositoryModule

object QuestComponent : ApplicationComponent, KoinComponent {
    /**
     * The getter is renamed for the JVM because its default name, getModules, would clash with the
     * overridden getModules() below.
     */
    @get:JvmName("lazyModules") private val modules: List<Module> by lazy {
        listOf(QuestModule(), QuestRepositoryModule())
    }

    override fun getServiceTaskProvider(preferences: SynchronizationPreferences): CoreTreespotServiceTaskProvider {
        // A new provider is built on each call from the supplied preferences.
        return QuestSerivceTaskProvider(preferences)
    }

    override fun getModules(): List<Module> {
        return modules
    }

    override suspend fun onDatabaseCreation() {
        QuestDatabaseManager.createDatabase()
    }

    override fun onDatabaseManagerCreation(application: Application, url: String) {
        // QuestPlayInterferer is the only interferer attached to the quest database.
        val databaseInterferer = mutableListOf<DatabaseInterferer>(QuestPlayInterferer)
        // The first and third configuration parameters keep their defaults
        val configuration = DatabaseConfiguration(
            dataBaseVersion = 6,
            dataBaseName = "quest_treespot.db",
            databaseStructureFile = "quest_structure.json",
            databaseDataFile = "quest_database.json",
            apiBaseAddress = url,
            databaseInterferers = databaseInterferer,
            preferencesName = "quest_database_manager_preferences"
        )
        // The initializer receives a list holding only this one configuration.
        QuestApplication.initialize(
            QuestInitializator(
                application,
                listOf(configuration)
            )
        )
    }

    override fun initStartTasks(bundle: Bundle) {
        // Quest assets are read from the relative path "quest_resources" using the context held by
        // QuestContextInitializator.
        QuestAssetsReader.load(QuestContextInitializator.appContext, File("quest_resources"))
    }

    override fun getBackgroundTasks(extras: Bundle): List<BackgroundTask> {
        val questTasks = QuestTaskProvider()
        // A fresh provider is created per call, and the single-quest media download chosen by the
        // extras is added after its general tasks.
        return questTasks.tasks + questTasks.getDownloadMediaForSingleQuest(extras)
    }
}
