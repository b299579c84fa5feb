package com.github.alvezo.extendedMoshi.read

/**
 * Wrapper for a map from [JsonReader]
 *
 * @property map The map gotten from [JsonReader]
 */
public class ReadMap(public val map: Map<String, Any?>) {

    /**
     * Gets a item from the map
     *
     * @param key The key to get the item with
     *
     * @return The item from the map
     */
    public fun getString(key: String): String {
        // Throws when the key is missing, the value is null, or the value is not a String.
        return map[key] as String
    }

    /**
     * Gets a item from the map
     *
     * @param key The key to get the item with
     *
     * @return The item from the map
     */
    public fun getNullableString(key: String): String? {
        // Gives null for a missing key, a JSON null, or a value of another type, and these cases
        // cannot be told apart.
        return map[key] as? String
    }

    /**
     * Gets a item from the map
     *
     * @param key The key to get the item with
     *
     * @return The item from the map
     */
    public fun getInt(key: String): Int {
        // A boxed Long never casts to Int, so values read with ReadType.Long throw here.
        return map[key] as Int
    }

    /**
     * Gets a item from the map
     *
     * @param key The key to get the item with
     *
     * @return The item from the map
     */
    public fun getNullableInt(key: String): Int? {
        return map[key] as? Int
    }

    /**
     * Gets a item from the map
     *
     * @param key The key to get the item with
     *
     * @return The item from the map
     */
    public fun getBoolean(key: String): Boolean {
        // Values read with IntBoolean or NullableIntBoolean are stored as Boolean too.
        return map[key] as Boolean
    }

    /**
     * Gets a item from the map
     *
     * @param key The key to get the item with
     *
     * @return The item from the map
     */
    public fun getNullableBoolean(key: String): Boolean? {
        return map[key] as? Boolean
    }

    /**
     * Gets a item from the map
     *
     * @param key The key to get the item with
     *
     * @return The item from the map
     */
    public fun getDouble(key: String): Double {
        // Only ReadType.Double stores a Double. An Int or Long entry throws ClassCastException.
        return map[key] as Double
    }

    /**
     * Gets a item from the map
     *
     * @param key The key to get the item with
     *
     * @return The item from the map
     */
    public fun getNullableDouble(key: String): Double? {
        return map[key] as? Double
    }

    /**
     * Gets a item from the map
     *
     * @param key The key to get the item with
     *
     * @return The item from the map
     */
    public fun getLong(key: String): Long {
        return map[key] as Long
    }

    /**
     * Gets a item from the map
     *
     * @param key The key to get the item with
     *
     * @return The item from the map
     */
    public fun getNullableLong(key: String): Long? {
        return map[key] as? Long
    }

    /**
     * Gets a item from the map
     *
     * @param key The key to get the item with
     *
     * @return The item from the map
     */
    @Suppress("UNCHECKED_CAST")
    public fun <T> getCustom(key: String): T {
        // T is erased, so nothing is checked here. A wrong type fails where the caller uses the
        // result, and a missing key yields null.
        return map[key] as T
    }

    /**
     * Gets a item from the map
     *
     * @param key The key to get the item with
     *
     * @return The item from the map, or null if it is missing
     */
    @Suppress("UNCHECKED_CAST")
    public fun <T> getNullableCustom(key: String): T? {
        // Because T is erased, this as? cannot reject a value of the wrong type. It only gives
        // null for a missing or null entry.
        return map[key] as? T
    }
}
