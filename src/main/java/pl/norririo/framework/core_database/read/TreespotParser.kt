/*
 * Turns JSON, given as a string or a stream, into DatabaseFetchResult values. A JSON array of
 * strings becomes a structure success, and an array of UpdateModel objects becomes a data success.
 * A stream is handed to LazyParser, and the sequence it returns is wrapped. Each method catches
 * any Throwable and returns it as DatabaseFetchResult.Error. Each call builds its own Moshi
 * instance, so the methods share no state.
 */
package pl.norririo.framework.core_database.read

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import java.io.InputStream

import okio.buffer
import okio.source

import pl.norririo.framework.core_database.updater.DatabaseFetchResult
import pl.norririo.framework.core_database.updater.models.UpdateModel

class TreespotParser {
    companion object {
        fun parseToStructure(readResult: String): DatabaseFetchResult = try {
            val type = Types.newParameterizedType(MutableList::class.java, String::class.java)
            val adapter: JsonAdapter<List<String>> = Moshi.Builder().build().adapter(type)
            // Moshi returns null for a JSON null literal, and the !! turns that into an exception,
            // which the catch below reports as Error.
            val result = adapter.fromJson(readResult)!!
            DatabaseFetchResult.SctructureFetchSuccess(result)
        } catch (ex: Throwable) {
            DatabaseFetchResult.Error(ex)
        }

        fun parseIntoUpdateModel(result: String): DatabaseFetchResult {
            return try {
                val type =
                    Types.newParameterizedType(MutableList::class.java, UpdateModel::class.java)
                // KotlinJsonAdapterFactory lets Moshi build UpdateModel through Kotlin reflection.
                val adapter: JsonAdapter<List<UpdateModel>> = Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(type)
                val result = adapter.fromJson(result)!!
                DatabaseFetchResult.DataFetchSuccess(result)
            } catch (ex: Throwable) {
                DatabaseFetchResult.Error(ex)
            }

        }

        fun parseIntoUpdateModel(stream: InputStream): DatabaseFetchResult {
            return try {
                val moshi = Moshi.Builder().build()
                // The reader is not closed in this method.
                val reader = JsonReader.of(stream.source().buffer())
                val parser = LazyParser(moshi)
                val sequence = parser.parse(reader)
                DatabaseFetchResult.DataFetchLazySuccess(sequence)
            } catch (ex: Throwable) {
                DatabaseFetchResult.Error(ex)
            }

        }
    }
}
