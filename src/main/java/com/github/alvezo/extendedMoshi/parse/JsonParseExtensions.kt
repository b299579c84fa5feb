package com.github.alvezo.extendedMoshi.parse

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Converts the class to a json string
 *
 * @return A json string representing the class
 */
inline fun <reified T> T.toJson(): String = Moshi
    .Builder()
    .build()
    .adapter(T::class.java)
    .toJson(this)

/**
 * Converts the json to a class
 *
 * @param json The JSON object to deserialize
 */
inline fun <reified T> fromJson(json: String): T = Moshi
    .Builder()
    .build()
    .adapter(T::class.java)
    .fromJson(json)!!

/**
 * Converts the json array to a list
 *
 * @param json The JSON array to deserialize
 */
inline fun <reified T> listFromJson(json: String): List<T> = Moshi
    .Builder()
    .build()
    .adapter<List<T>>(
        Types.newParameterizedType(
            List::class.java,
            T::class.java
        )
    )
    .fromJson(json)!!

/**
 * Converts the json array to a list
 *
 * @param json The JSON array to deserialize
 */
inline fun <reified T> listFromJson(json: String, vararg adapters: Any): List<T> = Moshi
    .Builder()
    .apply {
        // Every call builds a fresh Moshi, so adapters are looked up again on each parse. Added
        // entries are consulted before Moshi's built-in adapters.
        adapters.forEach {
            // Each entry is typed Any, so this calls Moshi's add(Object), which needs @ToJson or
            // @FromJson methods on the object.
            add(it)
        }
    }
    .build()
    .adapter<List<T>>(
        Types.newParameterizedType(
            List::class.java,
            T::class.java
        )
    )
    .fromJson(json)!!

/**
 * Converts the json object to a map
 *
 * @param json The JSON object to deserialize
 */
inline fun <reified T> mapFromJson(json: String): Map<String, T> = Moshi
    .Builder()
    .build()
    .adapter<Map<String, T>>(
        Types.newParameterizedType(
            Map::class.java,
            String::class.java,
            T::class.java
        )
    )
    .fromJson(json)!!

/**
 * Converts the class to a json string
 *
 * @return A json string representing the class
 */
inline fun <reified T> T.toJson(vararg adapters: Any): String = Moshi
    .Builder()
    .apply {
        // T::class.java drops T's type arguments, so a List<X> receiver is written with the raw
        // List type.
        adapters.forEach {
            add(it)
        }
    }
    .build()
    .adapter(T::class.java)
    .toJson(this)

/**
 * Converts the json to a class
 *
 * @param json The JSON object to deserialize
 */
inline fun <reified T> fromJson(json: String, vararg adapters: Any): T = Moshi
    .Builder()
    .apply {
        // A top-level JSON null makes fromJson return null, and the !! then throws
        // NullPointerException.
        adapters.forEach {
            add(it)
        }
    }
    .build()
    .adapter(T::class.java)
    .fromJson(json)!!
