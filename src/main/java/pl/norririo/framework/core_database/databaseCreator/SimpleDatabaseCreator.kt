/*
 * Builds the SQLite structure from an assets file and records the outcome in DatabaseManagerMemory
 * under the configured database name. updateStructureFromAssets runs the BEFORE_STRUCTURE_CREATED
 * interferers, then returns early when memory reports the configured version as latest, unless
 * forced. Otherwise it parses the file into SQL statements, passes their concatenation to the
 * checker, executes them, then stores the structure flag, clears the data flag, stores the version
 * and resets lastModifiedTime. AFTER_STRUCTURE_CREATED interferers run on the early return and on
 * success, not on a parse error.
 */
package pl.norririo.framework.core_database.databaseCreator

import android.app.Application
import pl.norririo.framework.core.read.AssetsReader
import pl.norririo.framework.core_database.DatabaseApplication
import pl.norririo.framework.core_database.databaseManager.DatabaseManagerMemory
import pl.norririo.framework.core_database.databaseUtils.transaction
import pl.norririo.framework.core_database.main.DatabaseConfiguration
import pl.norririo.framework.core_database.main.DatabaseInterferer
import pl.norririo.framework.core_database.main.TreespotDatabaseHelper
import pl.norririo.framework.core_database.read.TreespotParser
import pl.norririo.framework.core_database.updater.DatabaseFetchResult
import pl.norririo.framework.core_database.updater.state.DatabaseState

/**
 * Simple structure creator of a treespot database
 *
 * @param databaseConfiguration all configuration of the database
 * @param treespotDatabaseHelper used database ti execute sql on
 * @param databaseStructureChecker checker of the database structure
 */
class SimpleDatabaseCreator(
    private val databaseConfiguration: DatabaseConfiguration,
    private val treespotDatabaseHelper: TreespotDatabaseHelper,
    private val databaseStructureChecker: DatabaseStructureChecker,
    application: Application
) :
    DatabaseCreator {

    private val memory = DatabaseManagerMemory(application)

    /**
     * Fetching structure from assets, parse it and save to database
     * @param fileName name of file in assets where structure is placed
     * @param force whether should save (even if the same version of database already exists)
     */
    fun updateStructureFromAssets(
        fileName: String = databaseConfiguration.databaseStructureFile,
        force: Boolean = false
    ): DatabaseState {
        val memory = memory

        executeInterferers(DatabaseInterferer.Type.BEFORE_STRUCTURE_CREATED)

        // On this shortcut nothing is parsed; the structure is reported ready and data readiness
        // comes from the stored flag.
        if (!force && memory.isLatestDatabaseStructure(
                databaseConfiguration.dataBaseName,
                databaseConfiguration.dataBaseVersion
            )
        ) {
            executeInterferers(DatabaseInterferer.Type.AFTER_STRUCTURE_CREATED)
            return DatabaseState(true, memory.isDatabaseDataSaved(databaseConfiguration.dataBaseName))
        }
        // Assets come from DatabaseApplication.application rather than the application passed to
        // the constructor.
        val structure = DatabaseApplication.application.assets.run {
            AssetsReader(this).read(fileName)
        }

        // Only the structure success and Error results are expected; any other variant throws.
        return when (val parseResult = TreespotParser.parseToStructure(structure)) {
            is DatabaseFetchResult.SctructureFetchSuccess -> {
                // Flags and version are written only after saveStructure returns, so a failing
                // statement leaves the previous records untouched.
                saveStructure(parseResult.structure)
                memory.setDatabaseStructureSaved(
                    databaseConfiguration.dataBaseName, true
                )
                // A new structure is recorded without data, so the caller gets DatabaseState(true,
                // false).
                memory.setDatabaseDataSaved(
                    databaseConfiguration.dataBaseName, false
                )
                memory.setDatabaseVersion(
                    databaseConfiguration.dataBaseName, databaseConfiguration.dataBaseVersion
                )
                memory.lastModifiedTime = 0
                executeInterferers(DatabaseInterferer.Type.AFTER_STRUCTURE_CREATED)
                DatabaseState(true, false)
            }
            is DatabaseFetchResult.Error -> {
                // Both flags are cleared and the AFTER interferers are skipped.
                memory.setDatabaseStructureSaved(
                    databaseConfiguration.dataBaseName, false
                )
                memory.setDatabaseDataSaved(
                    databaseConfiguration.dataBaseName, false
                )
                DatabaseState(false, false)
            }
            else -> {
                throw IllegalStateException("Parse result has to be either StructureFetchSuccess or Error")
            }
        }
    }

    private fun executeInterferers(type: DatabaseInterferer.Type) {
        // Matching interferers run in ascending sequence, each given this creator; sorting is
        // skipped for a single entry since the order cannot change.
        databaseConfiguration.databaseInterferers.filter { it.type == type }.toMutableList().apply {
            if (size > 1) {
                sortBy { it.sequence }
            }
        }.forEach { interferer ->
            interferer.interfer(this)
        }
    }

    /**
     * Saves whole structure to the database
     *
     * @param structure list of strings which characters represent
     * single line in sql command in create file
     */
    override fun saveStructure(structure: List<String>) {
        // The checker sees the whole structure before any SQL runs.
        prepareDatabaseSettings(structure)
        treespotDatabaseHelper.checkIfOnWorkerThread()
        treespotDatabaseHelper.writableDatabase.transaction {
            structure.forEach {
                execSQL(it)
            }
        }
    }

    private fun prepareDatabaseSettings(structure: List<String>) {
        // Statements are joined with no separator.
        val structureBuffer = StringBuilder()
        structure.forEach {
            structureBuffer.append(it)
        }
        databaseStructureChecker.check(structureBuffer.toString())
    }
}
