/*
 * Holds the application and database settings handed over at startup and exposes them to the rest
 * of the module. initialize must run before either property is read; until then both getters throw
 * LibraryNotInitializedException.
 */
package pl.norririo.framework.core_database

import android.app.Application
import pl.norririo.framework.core.configuration.ModulesInitializator
import pl.norririo.framework.core_database.configuration.AbstractDatabaseSettings
import pl.norririo.framework.core_database.exception.LibraryNotInitializedException

object DatabaseApplication : ModulesInitializator<DatabaseInitializator>{

    private var tempApplication: Application? = null
    private var tempSettings: AbstractDatabaseSettings? = null

    /**
     * A second call overwrites both values; returns itself for chaining.
     */
    override fun initialize(initializator: DatabaseInitializator): DatabaseApplication {
        tempApplication = initializator.app
        tempSettings = initializator.databaseConfiguration
        return this
    }

    val application : Application
        get() = tempApplication ?: throw  LibraryNotInitializedException()

    val settings : AbstractDatabaseSettings
        get() = tempSettings ?: throw  LibraryNotInitializedException()
}
