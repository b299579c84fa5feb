/*
 * Adds a nullable string, number or boolean under a key, wrapping each in a JsonPrimitive, so a
 * null value becomes JSON null.
 */
package pl.norririo.library.kotlinUtils.serialization

import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive

fun JsonObjectBuilder.putPrimitive(key: String, primitive: String?) {
    put(key, JsonPrimitive(primitive))
}

fun JsonObjectBuilder.putPrimitive(key: String, primitive: Number?) {
    put(key, JsonPrimitive(primitive))
}

fun JsonObjectBuilder.putPrimitive(key: String, primitive: Boolean?) {
    put(key, JsonPrimitive(primitive))
}
