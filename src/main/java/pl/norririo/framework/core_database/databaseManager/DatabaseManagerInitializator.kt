/*
 * Subclasses Initializator, passing the application to it and exposing the list of database
 * configurations as a public property.
 */
package pl.norririo.framework.core_database.databaseManager

import android.app.Application

import pl.norririo.framework.core.configuration.Initializator
import pl.norririo.framework.core_database.main.DatabaseConfiguration

class DatabaseManagerInitializator(application : Application,val databaseConfigurations : List<DatabaseConfiguration>)
    : Initializator(application)
