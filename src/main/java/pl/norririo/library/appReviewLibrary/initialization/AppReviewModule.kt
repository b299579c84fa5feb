/*
 * Builds the Koin module for the review library: a Retrofit client for AppReviewApi, a networking
 * wrapper around it, and preference-backed storage. Every definition is a single, so each is
 * created lazily on first request and then shared.
 */
package pl.norririo.library.appReviewLibrary.initialization

import android.content.Context
import android.content.SharedPreferences
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import pl.norririo.library.appReviewLibrary.networking.AppReviewApi
import pl.norririo.library.appReviewLibrary.networking.AppReviewNetworking
import pl.norririo.library.appReviewLibrary.networking.RetrofitAppReviewNetworking
import pl.norririo.library.appReviewLibrary.storage.AppReviewStorage
import pl.norririo.library.appReviewLibrary.storage.PreferencesReviewStorage
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

internal object AppReviewModule {

    operator fun invoke(): Module {
        return module {
            single<AppReviewApi> {
                // The URL property must be set on the Koin instance before the API is first
                // resolved. Retrofit rejects a base URL whose path does not end in a slash.
                val baseUrl = getProperty<String>(AppReviewConfiguration.REVIEW_URL_PROPERTY_KEY)
                val logging = HttpLoggingInterceptor()
                logging.level = HttpLoggingInterceptor.Level.BODY
                val httpClient: OkHttpClient.Builder = OkHttpClient.Builder()
                // Full request and response bodies are logged only while this flag is on.
                // Otherwise the client has no interceptors.
                if (AppReviewConfiguration.LOGGIN_ON) {
                    httpClient.addInterceptor(logging)
                }
                val retrofit: Retrofit = Retrofit.Builder()
                    .addConverterFactory(
                        MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build())
                    )
                    .baseUrl(baseUrl)
                    .client(httpClient.build())
                    .build()
                retrofit.create(AppReviewApi::class.java)
            }
            // Each get() is resolved from this module's definitions when requested, so their order
            // here does not matter.
            single { PreferencesReviewStorage(get()) } bind AppReviewStorage::class
            single { RetrofitAppReviewNetworking(get()) } bind AppReviewNetworking::class
            single<SharedPreferences> {
                androidContext().getSharedPreferences(
                    "app_review",
                    Context.MODE_PRIVATE
                )
            }
        }
    }
}
