/*
 * Configures the Android application for the park guide: it registers feature components, sets the
 * app id and version, and wires the review library. The companion registers six components when
 * the class is loaded. onCreate then closes registration and stores the resulting list in
 * components. Database creation, database manager setup and Koin module assembly each iterate that
 * list. The base URL comes from the park.baseUrl system property, with a fixed fallback, and the
 * review server URL comes from park.reviewUrl.
 */
package pl.norririo.treespot.mazurski_park_krajobrazowy

import android.webkit.WebView

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import kotlin.time.Duration.Companion.minutes

import org.koin.core.module.Module

import pl.norririo.framework.core.init.Core
import pl.norririo.framework.core_treespot_framework.component.ApplicationComponent
import pl.norririo.framework.core_treespot_framework.component.ApplicationComponents
import pl.norririo.framework.core_treespot_framework.configuration.AbstractApplicationSettings
import pl.norririo.framework.core_treespot_framework.configuration.CoreTreespotModule
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileSettings
import pl.norririo.framework.core_treespot_framework.file.TreespotFileSettings
import pl.norririo.framework.core_treespot_framework.router.base.ControlledRouter
import pl.norririo.framework.guide.router.ControlledRouterImpl
import pl.norririo.library.android_utils_library.isDevelop
import pl.norririo.library.appReviewLibrary.initialization.AppReviewConfiguration
import pl.norririo.library.appReviewLibrary.initialization.HappySessionConfig
import pl.norririo.library.appReviewUiLibrary.initialization.AppReviewUiModule
import pl.norririo.treespot.appCategories.moduleConfiguration.CategoriesComponent
import pl.norririo.treespot.appGuide.moduleConfiguration.GuideComponent
import pl.norririo.treespot.appQuest.moduleConfiguration.QuestComponent
import pl.norririo.treespot.application_settings.SettingsModule
import pl.norririo.treespot.application_settings.moduleConfiguration.SettingsComponent
import pl.norririo.treespot.featureAudioGuide.moduleConfiguration.AudioGuideComponent
import pl.norririo.treespot.trailNetworkMap.moduleConfiguration.TrailNetworkMapComponent
import pl.norririo.treespot.guideRepository.AppNavRepositoryModule
import pl.norririo.treespot.mazurski_park_krajobrazowy.service.ServiceModule
import pl.norririo.treespot.mazurski_park_krajobrazowy.settings.ApplicationSettings

/**
 * The API URL is read from the park.baseUrl system property and falls back to a built-in default
 * when that property is unset.
 */
class App : TreespotApplication(apiUrl = System.getProperty("park.baseUrl", "https://park.example/")) {

    override fun getCurrentControlledRouter(): ControlledRouter = ControlledRouterImpl()

    override val appSettings: AbstractApplicationSettings = ApplicationSettings

    override val appFileSettings: FileSettings = TreespotFileSettings

    override fun onCreate() {
        Core.APP_ID = "pl.norririo.treespot.mazurski_park_krajobrazowy"
        Core.APP_VERSION = "1.0.15"
        // components is lateinit, and the overrides below iterate it, so it must be assigned
        // before any of them runs; otherwise access throws UninitializedPropertyAccessException.
        components = ApplicationComponents.closeRegistration()
        // Reads the same property with the same fallback as the constructor, so baseUrl matches
        // apiUrl.
        baseUrl = System.getProperty("park.baseUrl", "https://park.example/")
        super.onCreate()
        val context = this

        // WebView content debugging is switched on only in develop builds.
        if (context.isDevelop()) {
            WebView.setWebContentsDebuggingEnabled(true)
        }

        val coroutineScope = GlobalScope
        val reviewConfig = HappySessionConfig(
            sessionsTillDialog = 2,
            delayBetweenDialogs = 2.minutes
        )

        // projectId and applicationVersion reuse the Core values set at the top of onCreate, so
        // those assignments must come first. Test mode follows isDevelop.
        val review = AppReviewConfiguration(
            serverUrl = System.getProperty("park.reviewUrl", "https://review.example:8443/review/"),
            projectId = Core.APP_ID,
            applicationVersion = Core.APP_VERSION,
            isTestMode = context.isDevelop()
        ).initializeFactory(
            happySessionConfig = reviewConfig
        ).create()

        // applicationStarted runs in a GlobalScope coroutine, so onCreate does not wait for it,
        // and the coroutine is not tied to any lifecycle.
        coroutineScope.launch {
            review.applicationStarted()
        }
    }

    override suspend fun createDatabases() {
        super.createDatabases()
        // Once the base databases exist, each registered component gets onDatabaseCreation, in
        // registration order.
        components.forEach {
            it.onDatabaseCreation()
        }
    }

    override fun initializeDatabaseMangers() {
        super.initializeDatabaseMangers()
        components.forEach {
            // Each component receives this App and the base URL, read again from the same property
            // with the same fallback.
            it.onDatabaseManagerCreation(this@App, System.getProperty("park.baseUrl", "https://park.example/"))
        }
    }

    /**
     * The app-level modules come first, then each component's modules are appended in registration
     * order.
     */
    override fun initKoin(): List<Module> {
        return listOf(
            AppModule(),
            SettingsModule(),
            ServiceModule(),
            AppNavRepositoryModule(),
            AppReviewUiModule(),
            CoreTreespotModule()
        ) + components.flatMap { it.getModules() }
    }

    companion object {
        lateinit var components: List<ApplicationComponent>

        /**
         * The companion's init runs once, when App is first initialized, so all six components are
         * registered before onCreate calls closeRegistration.
         */
        init {
            listOf(
                GuideComponent,
                QuestComponent,
                CategoriesComponent,
                TrailNetworkMapComponent,
                SettingsComponent,
                AudioGuideComponent
            ).forEach { ApplicationComponents.registerComponent(it) }
        }
    }
}
