/*
 * Closed root for read outcomes, extended by Success and Error.
 */
package pl.norririo.framework.core_database.read

sealed class ReadResult
