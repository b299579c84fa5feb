package pl.norririo.framework.core_database.converterSystem

import android.database.Cursor

/**
 * Contract for turning cursor rows into [T] entities. Only [convert] leaves cursor positioning to
 * the caller; the other functions position the cursor themselves and read from the start.
 */
interface Converter<T> {

    /**
     * Converts cursor into a list of [T].
     * Entities already present in the list are replaced
     * @param cursor cursor to convert
     * @param list provided list
     * @return provided list filled with converted entities
     */
    fun convertToList(cursor: Cursor, list: MutableList<T> = mutableListOf()): List<T>

    /**
     * Converts cursor into a list of [T].
     * This is faster conversion but limits the user ability
     * to create own list.
     * @param cursor cursor to convert
     * @return provided list filled with converted entities
     */
    fun fastConvertToList(cursor: Cursor): List<T>

    /**
     * Converts cursor into a single [T].
     * Functions moves cursor to the first element.
     * @param cursor cursor to convert
     * @return converted entity
     */
    fun convertSingle(cursor: Cursor): T

    /**
     * Converts cursor into passed [entity].
     * Functions moves cursor to the first element.
     * @param cursor cursor to convert
     * @param entity entity to fill
     * @return converted entity
     */
    fun convertSingle(cursor: Cursor, entity: T): T

    /**
     * Converts cursor into passed [entity].
     * Functions does not move cursor to any entry,
     * it needs to be placed on particular field before
     * @param cursor cursor to convert
     * @param entity entity to fill
     */
    fun convert(cursor: Cursor, entity: T): Int
}
