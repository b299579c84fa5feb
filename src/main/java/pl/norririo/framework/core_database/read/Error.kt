/*
 * Failure outcome of a read, carrying only a message.
 */
package pl.norririo.framework.core_database.read

class Error(val message: String) : ReadResult()
