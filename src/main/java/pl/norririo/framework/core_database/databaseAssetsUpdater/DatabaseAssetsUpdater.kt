/*
 * Fills a ControlledDatabase from a data file bundled in the app's assets, once the database
 * structure exists. update checks the database's current state and parses the asset file named in
 * the database configuration with TreespotParser. It hands the parsed data to a Saver, marks the
 * state as structure- and data-ready, and records the data as saved in the manager's memory under
 * the database name. A successful result also carries an optional update-time model read from a
 * separate asset JSON file.
 */
package pl.norririo.framework.core_database.databaseAssetsUpdater

import android.content.Context
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import pl.norririo.framework.core.read.AssetsReader
import pl.norririo.framework.core_database.controlledDatabase.ControlledDatabase
import pl.norririo.framework.core_database.read.TreespotParser
import pl.norririo.framework.core_database.updater.DatabaseFetchResult
import pl.norririo.framework.core_database.updater.models.UpdateTimeModel
import pl.norririo.framework.core_database.updater.save.Saver
import pl.norririo.framework.core_database.updater.state.DatabaseState

/**
 * Manages updating of the database from assets
 * @param controlledDatabase database to update
 * @param context application context
 */
class DatabaseAssetsUpdater(private var controlledDatabase: ControlledDatabase, context: Context) {
    /**
     * Both helpers are created once per instance and reused on every update call.
     */
    private val saver = Saver(controlledDatabase)
    private val assetsReader = AssetsReader(context.assets)

    /**
     * Starts the update process
     * @param force if true reparse data even if data is already saved
     */
    fun update(force: Boolean = false): UpdateResponse {
        return when {
            // This guard comes before the force check, so even a forced update is refused without
            // structure; the exception is printed and returned inside Error, not thrown.
            !controlledDatabase.currentState.structureReady -> {
                IllegalStateException(
                    "Cannot update database if structure is not ready!"
                ).apply { printStackTrace() }.let(UpdateResponse::Error)
            }
            // With force false and data already ready, no asset is opened; with force true,
            // parsing and saving run every time.
            !force && controlledDatabase.currentState.dataReady -> UpdateResponse.NotNeeded
            else -> {
                val stream =
                    assetsReader.openStream(controlledDatabase.databaseConfiguration.databaseDataFile)
                val result = TreespotParser.parseIntoUpdateModel(stream)
                when (result) {
                    is DatabaseFetchResult.DataFetchSuccess -> {
                        saver.saveFromAssets(result.data)
                        // The state and the saved flag are set only after saveFromAssets returns;
                        // in this branch an exception from saving propagates out of update and
                        // leaves both unchanged.
                        controlledDatabase.setDatabaseState(DatabaseState(true, true))
                        controlledDatabase.databaseManager.memory.setDatabaseDataSaved(
                            controlledDatabase.databaseConfiguration.dataBaseName,
                            true
                        )
                        UpdateResponse.Success(getUpdateTimeModel())
                    }
                    // the lazy data is parsed while it is saved: a parse error there is the update's error
                    is DatabaseFetchResult.DataFetchLazySuccess -> runCatching {
                        saver.saveFromAssets(result.data)
                        controlledDatabase.setDatabaseState(DatabaseState(true, true))
                        controlledDatabase.databaseManager.memory.setDatabaseDataSaved(
                            controlledDatabase.databaseConfiguration.dataBaseName,
                            true
                        )
                        UpdateResponse.Success(getUpdateTimeModel())
                    }.getOrElse(UpdateResponse::Error)
                    is DatabaseFetchResult.SctructureFetchSuccess -> UpdateResponse.Error()
                    is DatabaseFetchResult.Error -> UpdateResponse.Error(result.throwable)
                }
            }
        }
    }

    /**
     * Any failure, such as a missing file or malformed JSON, is printed and gives null, so a
     * Success may carry a null time model; the Moshi instance is built anew on each call.
     */
    private fun getUpdateTimeModel(): UpdateTimeModel? {
        return try {
            val json = assetsReader.read("update_time.json")
            val adapter =
                Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(UpdateTimeModel::class.java)
            adapter.fromJson(json)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            null
        }
    }
}
