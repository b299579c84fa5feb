/*
 * Holds one table's name, its structure strings and rows of nullable cell values.
 */
package pl.norririo.framework.core_database.updater.models

data class UpdateModel(val table: String, val structure: Array<String>, val data: Array<Array<Any?>>)
