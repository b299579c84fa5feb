/*
 * Pairs two readiness flags, structure and data, both false by default.
 */
package pl.norririo.framework.core_database.updater.state

data class DatabaseState(val structureReady: Boolean = false, val dataReady: Boolean = false)
