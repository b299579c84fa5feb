/*
 * Persists one AppReview as a JSON string under a fixed SharedPreferences key, serialising with
 * Moshi's Kotlin reflection adapter on save and parsing it back on get.
 */
package pl.norririo.library.appReviewLibrary.storage

import android.content.SharedPreferences
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import review.transferData.AppReview

class PreferencesReviewStorage(private val preferences: SharedPreferences) : AppReviewStorage {

    private val KEY = "APP_REVIEW_KEY"

    override suspend fun save(appReview: AppReview) {
        // apply writes to disk asynchronously, so this call returns before the write finishes.
        preferences.edit().putString(KEY, appReview.toJson()).apply()
    }

    override suspend fun get(): AppReview? {
        // A missing key yields null without parsing.
        val appReviewJson = preferences.getString(KEY, null) ?: return null
        return fromJson<AppReview>(appReviewJson)
    }

    override suspend fun remove() {
        preferences.edit().remove(KEY).apply()
    }

    inline fun <reified T> T.toJson(): String {
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val jsonAdapter = moshi.adapter(T::class.java)
        return jsonAdapter.toJson(this)
    }

    inline fun <reified T> fromJson(json: String): T {
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        // Throws when the stored JSON decodes to null.
        return moshi.adapter(T::class.java).fromJson(json)!!
    }
}
