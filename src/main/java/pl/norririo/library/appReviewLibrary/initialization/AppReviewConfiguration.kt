package pl.norririo.library.appReviewLibrary.initialization

import android.content.SharedPreferences
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.loadKoinModules
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import pl.norririo.library.appReviewLibrary.networking.AppReviewNetworking
import pl.norririo.library.appReviewLibrary.review.ConcreteReviewFactory
import pl.norririo.library.appReviewLibrary.review.ReviewFactory
import pl.norririo.library.appReviewLibrary.storage.AppReviewStorage

/**
 * Sets the review library up: call it once, after Koin has started (with an Android context).
 *
 * @param serverUrl base URL of the review server; reviews are POSTed to `serverUrl + "reviews"`
 * @param projectId the id of the app the reviews are about
 * @param applicationVersion the version of the app, sent with each review
 * @param isTestMode logs the review requests
 */
class AppReviewConfiguration(
    serverUrl: String,
    projectId: String,
    applicationVersion: String,
    isTestMode: Boolean = false
) : KoinComponent {


    /**
     * These values live in the companion, so they are shared by the whole process, and
     * constructing another configuration overwrites them.
     */
    init {
        LOGGIN_ON = isTestMode
        appId = projectId
        appVersion = applicationVersion
        loadKoinModules(AppReviewModule())
        getKoin().setProperty(REVIEW_URL_PROPERTY_KEY, serverUrl)
    }

    /**
     * Resolved lazily on first access, which comes after init has loaded AppReviewModule.
     */
    private val preferences: SharedPreferences by inject()
    private val network: AppReviewNetworking by inject()
    private val storage: AppReviewStorage by inject()

    //Inject UI module
    fun initializeUiModule(module: Module) {
        loadKoinModules(module)
    }

    //returns review factory and registers it in Koin as a singleton
    fun initializeFactory(happySessionConfig: HappySessionConfig): ReviewFactory {
        // Each call builds a new factory, and that same instance is both returned and bound as
        // ReviewFactory.
        val factory = ConcreteReviewFactory(preferences, happySessionConfig, storage, network)

        loadKoinModules(module {
            single { factory } bind ReviewFactory::class
        })
        return factory
    }

    companion object {
        internal val REVIEW_URL_PROPERTY_KEY = "reviewUrl"
        internal var LOGGIN_ON = false
        private lateinit var appId: String
        private lateinit var appVersion: String

        /**
         * Throws UninitializedPropertyAccessException until an AppReviewConfiguration has been
         * constructed.
         */
        internal fun getAppId(): String = appId
        internal fun getAppVersion(): String = appVersion
    }
}
