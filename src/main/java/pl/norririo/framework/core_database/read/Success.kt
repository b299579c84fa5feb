/*
 * Successful read outcome holding the raw response body as text.
 */
package pl.norririo.framework.core_database.read

class Success(val body: String) : ReadResult()
