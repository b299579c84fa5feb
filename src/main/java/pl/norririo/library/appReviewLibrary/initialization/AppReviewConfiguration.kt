package pl.norririo.library.appReviewLibrary.initialization

import android.content.SharedPreferences
import org.koin.core.Koin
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

class AppReviewConfiguration(
    url: String,
    applicationId: String,
    applicationVersion: String,
    enableLogging: Boolean = false
) : KoinComponent {


    init {
        getKoin().setProperty(REVIEW_URL_PROPERTY_KEY, url)
        LOGGIN_ON = enableLogging
        appId = applicationId
        appVersion = applicationVersion
    }

    private val preferences: SharedPreferences by inject()
    private val network: AppReviewNetworking by inject()
    private val storage: AppReviewStorage by inject()

    //Inject UI module
    fun initializeUiModule(module: Module) {
        loadKoinModules(module)
    }

    //returns review factory and registers it in Koin as a singleton
    fun initializeFactory(config: HappySessionConfig): ReviewFactory {
        val factory = ConcreteReviewFactory(preferences, config, storage, network)

        loadKoinModules(module {
            single { factory } bind ReviewFactory::class
        })
        return factory
    }

    companion object {
        internal val REVIEW_URL_PROPERTY_KEY = "reviewUrl"
        internal var LOGGIN_ON = false
        internal lateinit var appId: String
        internal lateinit var appVersion: String
    }
}
