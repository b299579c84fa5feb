package com.github.alvezo.extendedMoshi.read

import com.squareup.moshi.JsonReader

/**
 * Reads one object into a map. Unlisted keys are skipped, and listed keys missing from the JSON
 * leave no entry. A repeated JSON key keeps its last value.
 */
public fun JsonReader.createReadObjectMap(vararg names: Pair<String, ReadType>): ReadMap {
    val map = HashMap<String, Any?>()

    beginObject()
    while (hasNext()) {
        val name = nextName()
        var valueSet = false

        names.forEach {
            if (it.first == name) {
                valueSet = true
                map[it.first] = it.second.get(this)
            }
        }

        // An unmatched value must still be consumed so that the next nextName() lands on a name.
        if (!valueSet) {
            skipValue()
        }
    }
    endObject()

    return ReadMap(map)
}

/**
 * Read one JSON object.
 *
 * [body] will be called for each name in the current object.
 */
public fun JsonReader.readObject(body: JsonReader.() -> Unit) {
    beginObject()

    while (hasNext()) {
        // Each call must consume exactly one name and its value. Otherwise hasNext() stays true or
        // the reader falls out of step.
        this.body()
    }

    endObject()
}

/**
 * Read one JSON array.
 *
 * [body] will be called for each element of the array.
 */
public fun JsonReader.readArray(body: () -> Unit) {
    beginArray()

    while (hasNext()) {
        // body gets no reader, so it must consume exactly one element through the reader it
        // captured.
        body()
    }

    endArray()
}

/**
 * Read one JSON array with custom type.
 *
 * [body] will be called for each element of the array.
 *
 * @return List with the items extracted from the array
 */
public fun <T> JsonReader.readArrayToList(body: () -> T?): List<T> {
    val list = ArrayList<T>()

    beginArray()

    while (hasNext()) {
        val r = body()
        // Null results are dropped, so the list can be shorter than the array.
        if (r != null) {
            list.add(r)
        }
    }

    endArray()

    return list
}
