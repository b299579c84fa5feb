/*
 * Builds a Retrofit instance whose JSON conversion uses Moshi with Kotlin reflection support. Full
 * HTTP body logging is added only in develop builds, and only when logging is enabled.
 */
package pl.norririo.framework.core_database.staticFactory

import android.content.Context

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import pl.norririo.library.android_utils_library.isDevelop

import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

fun createDefaultRetrofit(
    baseUrl: String,
    context: Context,
    enableRetrofitLogging: Boolean = true,
): Retrofit {
    val interceptor = HttpLoggingInterceptor()
    // BODY logs headers and complete bodies. The interceptor is always created but attached only
    // under the condition below.
    interceptor.level = HttpLoggingInterceptor.Level.BODY

    val okHttpClient = OkHttpClient.Builder().apply {
        if (context.isDevelop() && enableRetrofitLogging) {
            addInterceptor(interceptor)
        }
    }.build()

    return Retrofit.Builder().baseUrl(baseUrl).client(okHttpClient)
        .addConverterFactory(MoshiConverterFactory.create(provideJsonConverter())).build()
}

private fun provideJsonConverter(): Moshi {
    // A new Moshi is built on each call, so Retrofit instances do not share one.
    return Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
}
