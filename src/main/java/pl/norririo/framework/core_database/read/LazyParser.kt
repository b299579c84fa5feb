/*
 * Decodes a JSON array of update models one element at a time, so a large payload is only turned
 * into objects as the caller iterates.
 */
package pl.norririo.framework.core_database.read

import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import pl.norririo.framework.core_database.updater.models.UpdateModel

internal class LazyParser(moshi: Moshi) {

    /**
     * Adds Kotlin reflection support on a derived Moshi, leaving the passed instance unchanged.
     */
    private val personAdapter = moshi.newBuilder().add(KotlinJsonAdapterFactory()).build().adapter(UpdateModel::class.java)

    /**
     * Nothing is read until the sequence is first iterated, and the reader is consumed, so the
     * sequence can be walked only once.
     */
    fun parse(reader: JsonReader): Sequence<UpdateModel> = sequence {
        // array start token
        reader.beginArray()
        // elements (e.g. JSON objects)
        while (reader.hasNext()) {
            // A JSON null element throws here during iteration.
            yield(personAdapter.fromJson(reader)!!)
        }
        // array end token
        reader.endArray()
    }

}
