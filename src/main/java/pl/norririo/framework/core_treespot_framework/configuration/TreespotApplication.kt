/*
 * Base application class that sets up shared services when the process starts and exposes them
 * through static companion fields. onCreate starts Koin, or adds to an already running Koin, with
 * the networking, settings and subclass modules. It then fills the companion's lateinit fields
 * from the subclass's abstract settings, router and file settings, and initializes the database
 * layer and the image manager. Subclass hooks run in a fixed order: prepareApplication, then
 * initializeDatabaseMangers, then createDatabases in a background coroutine that waitUntilAppReady
 * can join.
 */
package pl.norririo.framework.core_treespot_framework.configuration

import android.app.Application
import android.os.Looper
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.model.LatLng
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import library.admistad.pl.map_library.CameraUpdate.CameraUpdateCreator
import library.admistad.pl.map_library.CameraUpdate.SafeCameraUpdate
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.core.error.KoinAppAlreadyStartedException
import org.koin.core.module.Module
import pl.norririo.framework.core_database.DatabaseApplication
import pl.norririo.framework.core_database.DatabaseInitializator
import pl.norririo.framework.core_treespot_framework.file.FileSettings
import pl.norririo.framework.core_treespot_framework.imageManager.ImageManager
import pl.norririo.framework.core_treespot_framework.networking.NetworkingModule
import pl.norririo.framework.core.init.Core
import pl.norririo.framework.core_treespot_framework.router.base.ControlledRouter
import pl.norririo.framework.core_treespot_framework.settings.BaseSettingsModule
import pl.norririo.framework.core_treespot_framework.util.ApplicationCache
import pl.norririo.library.view_utils_library.loadColor
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider

abstract class TreespotApplication(
    apiUrl: String,
    private val mediaUrl: String = apiUrl
) :
    Application() {

    /**
     * Runs at construction, before onCreate, so baseUrl is set before any other companion field.
     */
    init {
        baseUrl = apiUrl
    }

    companion object {

        @JvmStatic
        lateinit var application: Application

        @JvmStatic
        lateinit var imageManager: ImageManager

        @JvmStatic
        val defaultCameraUpdate: SafeCameraUpdate by lazy {
            // Built on first access, which must come after onCreate has set application and
            // latLngToZoom. If this throws, the lazy value stays uninitialized, so the next access
            // runs the check again.
            if (isGoogleApiAvailable().not()) throw RuntimeException()
            val update =
                CameraUpdateFactory.newLatLngZoom(latLngToZoom.first, latLngToZoom.second.toFloat())
            SafeCameraUpdate.createFromSafe(update)
        }

        /**
         * Assigned in onCreate from appSettings.baseCameraUpdateIngredients: first is the camera
         * target, second the zoom.
         */
        lateinit var latLngToZoom: Pair<LatLng, Float>

        @JvmStatic
        val cameraUpdateCreator: CameraUpdateCreator by lazy {
            // Reads defaultCameraUpdate, so it fails in the same way when Google Play services are
            // missing.
            CameraUpdateCreator(defaultCameraUpdate)
        }

        @JvmStatic
        lateinit var controlledRouter: ControlledRouter

        @JvmStatic
        lateinit var settings: AbstractApplicationSettings

        @JvmStatic
        lateinit var fileSettings: FileSettings

        @JvmStatic
        lateinit var baseUrl: String

        fun isGoogleApiAvailable() = GoogleApiAvailability.getInstance()
            .isGooglePlayServicesAvailable(application) == ConnectionResult.SUCCESS

        fun getString(id: Int): String = application.getString(id)

        fun getColor(id: Int): Int = TreespotApplication.application.loadColor(id)

        /**
         * Mutable so the string lookup can be replaced; by default it reads from application.
         */
        var stringProvider: (id: Int) -> String = { application.getString(it) }

        // Completes once the databases have been created after startup
        @JvmStatic
        private var appRecreationJob: Job? = null


        /**
         * Returns at once if onCreate has not launched the job yet or the job has already
         * finished.
         */
        suspend fun waitUntilAppReady() {
            appRecreationJob?.join()
        }

    }

    override fun onCreate() {
        super.onCreate()
        Core.appContext = this
        val koinModules =
            listOf(NetworkingModule(), BaseSettingsModule()) + initKoin()
        try {
            startKoin {
                androidContext(this@TreespotApplication)
                modules(koinModules)
            }
        } catch (e: KoinAppAlreadyStartedException) {
            loadKoinModules(koinModules)
        }


        RxAndroidPlugins.setInitMainThreadSchedulerHandler {
            // The true flag makes main-thread messages asynchronous, so they are not held back by
            // the looper's sync barriers.
            AndroidSchedulers.from(
                Looper.getMainLooper(),
                true
            )
        }
        // Must be set before prepareApplication and any getString or getColor call, because both
        // read application.
        application = this@TreespotApplication
        settings = appSettings
        controlledRouter = getCurrentControlledRouter()
        prepareApplication()
        // Router listeners and map initialization are skipped when the router type is off.
        if (settings.routerSettings.routerType.isOn) {
            controlledRouter.initListeners()
            MapsInitializer.initialize(this@TreespotApplication)
        }
        DatabaseApplication.initialize(DatabaseInitializator(application, settings.databaseSettings))
        // -1 means no error drawable is configured. In that case both drawables become the
        // placeholder, so errorDrawable -1 with placeholder P gives ImageManager(P, P).
        val errorDrawable = if (appSettings.errorDrawable != -1) {
            appSettings.errorDrawable
        } else {
            appSettings.placeHolderDrawable
        }
        imageManager =
            prepareImageManager(appSettings.placeHolderDrawable, errorDrawable)
        latLngToZoom = appSettings.baseCameraUpdateIngredients
        ApplicationCache().clear()
        initializeDatabaseMangers()
        // onCreate returns without waiting for this job, and the assignments below run while
        // databases may still be in creation.
        appRecreationJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                createDatabases()
            }
        }
        fileSettings = appFileSettings
        // mediaUrl falls back to apiUrl when the subclass does not pass it.
        UrlProvider.baseUrl = mediaUrl
    }




    protected abstract val appSettings: AbstractApplicationSettings

    abstract fun initKoin(): List<Module>

    /**
     * Runs after settings and the router are set, but before the database layer is initialized.
     */
    open fun prepareApplication() {

    }

    /**
     * Runs on the main thread just before createDatabases is launched.
     */
    open fun initializeDatabaseMangers() {

    }

    abstract fun getCurrentControlledRouter(): ControlledRouter

    /**
     * Invoked on Dispatchers.IO, off the main thread.
     */
    open suspend fun createDatabases() {

    }

    protected abstract val appFileSettings: FileSettings

    private fun prepareImageManager(placeHolderDrawable: Int, errorDrawable: Int) =
        ImageManager(placeHolderDrawable, errorDrawable)
}
