/*
 * Keeps one app database in step with a remote API. initialize must run first: it binds the
 * application and the configuration list, then picks the configuration whose group id matches the
 * one held in memory. currentDatabase, memory and baseUrl are built lazily from that state.
 * updateFromApi runs the check on the caller's thread: subclasses supply the Retrofit calls and
 * the time bookkeeping. If compareTime asks for it, the downloaded data goes through a Saver, and
 * progress reaches the caller through taskReceiver. Lifecycle events are launched on
 * coroutineScope into one channel, which backs eventsFlow and the derived flows.
 */
package pl.norririo.framework.core_database.databaseManager

import android.app.Application
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import pl.norririo.framework.core.configuration.ModulesInitializator
import pl.norririo.framework.core.extensions.executeAsResponseModel
import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_database.controlledDatabase.ControlledDatabase
import pl.norririo.framework.core_database.databaseCreator.DatabaseStructureChecker
import pl.norririo.framework.core_database.main.DatabaseConfiguration
import pl.norririo.framework.core_database.updater.TreespotDatabaseUpdater
import pl.norririo.framework.core_database.updater.models.UpdateModel
import pl.norririo.framework.core_database.updater.models.UpdateTimeModel
import pl.norririo.framework.core_database.updater.save.Saver
import pl.norririo.library.mvvm.architecture.flow.EventChannel
import pl.norririo.library.state.ResponseModel
import retrofit2.Call
import retrofit2.Retrofit
import java.io.IOException

abstract class AbstractDatabaseManager(
    protected val coroutineScope: CoroutineScope,
    private val databaseStructureChecker: DatabaseStructureChecker
) : ModulesInitializator<DatabaseManagerInitializator> {

    /**
     * Set only by initialize, and reading it earlier throws; memory needs it, so it must be set
     * before memory is first read.
     */
    lateinit var application: Application
    lateinit var configurations: List<DatabaseConfiguration>
    private lateinit var foundDatabase: DatabaseConfiguration
    private val eventsChannel = EventChannel<DatabaseEvent>()
    val eventsFlow = eventsChannel.asFlow()
    /**
     * Only UpdateFinished events pass through UpdateFinishedFilter before being mapped to Boolean.
     */
    val observeDatabaseUpdate: Flow<Boolean> =
        AbstractDatabaseManagerSpecialInlinedMapClosure(UpdateFinishedFilter(eventsFlow))
    val observeDatabaseReady: Flow<Boolean> =
        AbstractDatabaseManagerSpecialInlinedMapClosure2(AbstractDatabaseManagerSpecialInlinedFilterClosure2(eventsFlow))
    /**
     * Only setCompletedState sets this, and nothing here resets it.
     */
    var wasUpdated = false

    // Works on a copy of the found configuration stored under the name with suffix "1"
    val currentDatabase by lazy {
        // Being lazy, the configuration seen at first access stays in use even if
        // switchDatabaseGroup changes the group later.
        createDatabase(foundDatabase.copy(dataBaseName = addSufixToName(foundDatabase.dataBaseName, "1")), databaseStructureChecker)
    }
    val memory by lazy { DatabaseManagerMemory(application) }
    /**
     * Group ids are used as 1-based positions, so group 2 reads configurations[1], and group 0
     * throws IndexOutOfBoundsException.
     */
    val baseUrl by lazy { configurations[memory.currentGroupId - 1].apiBaseAddress }

    val lastUpdateTime: Long
        get() = memory.lastModifiedTime

    override fun initialize(initializator: DatabaseManagerInitializator): AbstractDatabaseManager {
        application = initializator.app
        configurations = initializator.databaseConfigurations
        foundDatabase = configurations.find { it.groupdId == memory.currentGroupId }
            ?: throw RuntimeException("Inconsistent in database configurations (check DatabaseConfiguration list from TreespotApplication)")
        return this
    }

    fun switchDatabaseGroup(groupId: Int) {
        // Only persists the id; lazy values already resolved keep the old group.
        memory.currentGroupId = groupId
    }

    private fun addSufixToName(dataBaseName: String, sufix: String): String {
        // "trees.db" and "trees" both become "trees1.db" with suffix "1".
        return (if (dataBaseName.endsWith(".db")) dataBaseName.replace(".db", "") else dataBaseName) + sufix + ".db"
    }

    private fun createDatabase(foundConfiguration: DatabaseConfiguration, databaseStructureChecker: DatabaseStructureChecker)
            : ControlledDatabase{
        return ControlledDatabase(foundConfiguration, this, databaseStructureChecker, application)
    }

    /**
     * Returns false for InProgress or when no update is needed, and true once the update path ran;
     * a Failure rethrows its error.
     */
    fun updateFromApi(taskReceiver: (TaskState) -> Unit, retrofit: Retrofit): Boolean {
        coroutineScope.launch { eventsChannel.sendEvent(DatabaseEvent.UpdateStarted) }
        taskReceiver(TreespotDatabaseUpdater.updateCheckTask)
        // First use of currentDatabase here builds the database if nothing read it before.
        val saver = Saver(currentDatabase)
        val responseModel = fetchUpdateTime(retrofit).executeAsResponseModel()
        return when (responseModel) {
            is ResponseModel.InProgress -> return false
            is ResponseModel.Success -> updateDatabase(taskReceiver, responseModel.data, saver, retrofit)
            is ResponseModel.Failure -> throw responseModel.error
        }
    }

    private fun updateDatabase(
        taskReceiver: (TaskState) -> Unit,
        data: UpdateTimeModel,
        saver: Saver,
        retrofit: Retrofit
    ): Boolean {
        // Only a true result leads to a download.
        val result = compareTime(data)
        if (result) {
            taskReceiver(TreespotDatabaseUpdater.downloadTask)
            val responseModel = fetchData(retrofit)

            when (responseModel) {
                is ResponseModel.InProgress -> Unit
                is ResponseModel.Success -> {
                    // Data is saved before the time is stored, so if saveData throws, the old time
                    // remains and the next check asks again.
                    saver.saveData(responseModel.data, true, taskReceiver)
                    saveUpdateTime(data)
                    setCompletedState()
                    notifyDatabaseUpdated()
                    coroutineScope.launch { eventsChannel.sendEvent(DatabaseEvent.UpdateFinished(data)) }
                }
                is ResponseModel.Failure -> throw responseModel.error
            }


        } else {
            taskReceiver(TreespotDatabaseUpdater.updateNotNeededTask)
            coroutineScope.launch { eventsChannel.sendEvent(DatabaseEvent.UpdateNotNeeded(data)) }
        }
        return result
    }

    private fun setCompletedState() {
        // Both flags are keyed by the suffixed file name, e.g. "trees1.db".
        memory.setDatabaseDataSaved(currentDatabase.databaseConfiguration.dataBaseName, true)
        memory.setDatabaseStructureSaved(currentDatabase.databaseConfiguration.dataBaseName, true)
        currentDatabase.setDatabaseState(TreespotDatabaseUpdater.successState)
        wasUpdated = true
    }

    abstract fun fetchUpdateTime(retrofit: Retrofit): Call<UpdateTimeModel>
    @Throws(IOException::class)
    abstract fun fetchData(retrofit: Retrofit): ResponseModel<Sequence<UpdateModel>>
    abstract fun compareTime(timeModel: UpdateTimeModel): Boolean
    abstract fun saveUpdateTime(timeModel: UpdateTimeModel)
    abstract fun notifyDatabaseUpdated()
    /**
     * Creates nothing itself beyond the lazy currentDatabase access; it only emits
     * DatabasePopulated with its file name.
     */
    fun createDatabase() {
        val event = DatabaseEvent.DatabasePopulated(
            currentDatabase.databaseConfiguration.dataBaseName
        )
        coroutineScope.launch {
            eventsChannel.sendEvent(event)
        }
    }

}
