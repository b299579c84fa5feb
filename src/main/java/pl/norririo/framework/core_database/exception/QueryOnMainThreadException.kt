/*
 * Throwable carrying only an optional caller-supplied message and no cause.
 */
package pl.norririo.framework.core_database.exception

class QueryOnMainThreadException(message: String? = null) : Throwable(message)
