/*
 * Typed getters for named values. The nullable variants may return null, and getDate defaults to a
 * "yyyy-MM-dd HH:mm:ss" pattern.
 */
package pl.norririo.treespot.treespotCommon.attributes.reader

import java.text.SimpleDateFormat
import java.util.Date

interface PrimitivesReader {
    fun getString(key: String): String
    fun getNullableString(column: String): String?
    fun getInt(column: String): Int
    fun getNullableInt(column: String): Int?
    fun getDouble(column: String): Double
    fun getBoolean(column: String): Boolean
    fun getNullableBoolean(column: String): Boolean?
    fun getDate(column: String, dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")): Date?
}
