/*
 * Exception whose message tells callers to run library initialization from their Application
 * class.
 */
package pl.norririo.framework.core_database.exception

class LibraryNotInitializedException(cause: Throwable? = null) : Throwable("Library wasn't initialized.\n" +
        "Invoke DatabaseApplication.initialize() method in your Application class",
        cause)
