/*
 * Bundles the application with the database settings that DatabaseApplication.initialize stores.
 */
package pl.norririo.framework.core_database

import android.app.Application
import pl.norririo.framework.core.configuration.Initializator
import pl.norririo.framework.core_database.configuration.AbstractDatabaseSettings

class DatabaseInitializator(app: Application, val databaseConfiguration : AbstractDatabaseSettings) : Initializator(app)
