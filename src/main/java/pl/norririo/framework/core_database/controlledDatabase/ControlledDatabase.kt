/*
 * Wraps a TreespotDatabaseHelper and gates access to it on a DatabaseState. Construction builds
 * the structure from assets, publishes the resulting state, then runs the assets updater and saves
 * its update time on success. States pass through a BehaviorSubject. Callers of useDatabase or
 * getDatabaseHelper get the helper at once when data is ready, or are queued until a ready state
 * arrives. queryDatabase instead waits on the state stream. Queued work runs on whichever thread
 * publishes the ready state.
 */
package pl.norririo.framework.core_database.controlledDatabase

import android.app.Application
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.Looper

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.withContext

import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_database.databaseAssetsUpdater.DatabaseAssetsUpdater
import pl.norririo.framework.core_database.databaseAssetsUpdater.UpdateResponse
import pl.norririo.framework.core_database.databaseCreator.DatabaseStructureChecker
import pl.norririo.framework.core_database.databaseCreator.SimpleDatabaseCreator
import pl.norririo.framework.core_database.databaseManager.AbstractDatabaseManager
import pl.norririo.framework.core_database.exception.QueryOnMainThreadException
import pl.norririo.framework.core_database.main.DatabaseConfiguration
import pl.norririo.framework.core_database.main.TreespotDatabaseHelper
import pl.norririo.framework.core_database.updater.state.DatabaseState

class ControlledDatabase(
    val databaseConfiguration: DatabaseConfiguration,
    val databaseManager: AbstractDatabaseManager,
    databaseStructureChecker: DatabaseStructureChecker,
    application: Application
) {


    val treespotDatabaseHelper = TreespotDatabaseHelper(
        application.applicationContext, databaseConfiguration
    )
    // Executors queued until the database data is ready
    private val databaseRunnables = mutableListOf<TreespotDatabaseHelper.() -> Unit>()

    var currentState = DatabaseState()
        private set

    /**
     * A BehaviorSubject replays the latest state to each new subscriber, so structureReady and
     * dataReady still see the state set during init when subscribed after construction.
     */
    private val currentStateSubject: Subject<DatabaseState> = BehaviorSubject.create()
    val currentStateEmitter = currentStateSubject as Observable<DatabaseState>

    /**
     * Completes after the first state with structureReady set.
     */
    val structureReady: Observable<DatabaseState>
        get() = currentStateEmitter.filter { it.structureReady }.take(1)
    /**
     * Has no take, so it emits every ready state and never completes by itself; queryDatabase
     * limits it with firstOrError.
     */
    val dataReady: Observable<DatabaseState>
        get() = currentStateEmitter.filter { it.dataReady }

    init {
        // The state is published before the updater is built with this instance, so currentState
        // already holds the creator's result when the updater receives it.
        val status =
            SimpleDatabaseCreator(
                databaseConfiguration,
                treespotDatabaseHelper,
                databaseStructureChecker,
                application
            ).updateStructureFromAssets()
        println("Creating database ${databaseConfiguration.dataBaseName} and result is $status")
        setDatabaseState(status)
        // update() runs synchronously inside the constructor. Only a Success with a non-null
        // timeModel triggers an action, saving that time through the database manager; the
        // response is then printed.
        println("Updating database ${databaseConfiguration.dataBaseName} and result is ${DatabaseAssetsUpdater(this, application).update().apply {
            when (this) {
                UpdateResponse.NotNeeded -> {

                }
                is UpdateResponse.Error -> {

                }
                is UpdateResponse.Success -> {
                    if(timeModel != null){
                        println("Success! Updating time model $timeModel")
                        databaseManager.saveUpdateTime(timeModel)
                    }

                }
            }
        }}")
    }

    /**
     * Every ready state drains the queue, but the queue is cleared after draining, so each queued
     * executor runs once.
     */
    fun setDatabaseState(state: DatabaseState) {
        currentState = state
        currentStateSubject.onNext(state)
        if (state.dataReady) {
            onDatabaseReady(treespotDatabaseHelper)
        }
    }

    /**
     * When data is ready, the executor runs on the caller's thread and the main thread is
     * rejected. Otherwise the executor is queued without that check and later runs on the thread
     * that publishes a ready state.
     */
    fun useDatabase(executor: TreespotDatabaseHelper.() -> Unit) {
        if (currentState.dataReady) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                throw QueryOnMainThreadException("Executing query on Main thread is illegal!")
            }
            executor(treespotDatabaseHelper)
        } else {
            databaseRunnables.add(executor)
        }
    }

    /**
     * When data is not ready, the coroutine suspends on the IO dispatcher. Its resumption is
     * queued like any executor, so it resumes with the helper once onDatabaseReady runs.
     */
    suspend fun getDatabaseHelper() = withContext(DispatcherProvider.io) {
        if (currentState.dataReady) {
            treespotDatabaseHelper
        } else {
            suspendCoroutine<TreespotDatabaseHelper> {
                databaseRunnables.add {  it.resume(this) }
            }
        }
    }

    /**
     * Does not wait for dataReady. Write-ahead logging is switched on only for the duration of the
     * executor when the flag is true.
     */
    fun useWritableDatabase(
        enableWriteAheadLoggin: Boolean = false,
        executor: (SQLiteDatabase) -> Unit
    ) {
        treespotDatabaseHelper.checkIfOnWorkerThread()
        val writableDatabase = treespotDatabaseHelper.writableDatabase
        if (enableWriteAheadLoggin) {
            writableDatabase.enableWriteAheadLogging()
        }
        writableDatabase.also {
            executor(it)
        }
        if (enableWriteAheadLoggin) {
            writableDatabase.disableWriteAheadLogging()
        }
    }


    /**
     * Waits for a ready state and builds exactly one cursor from it. Because the subject replays
     * to the IO subscription, an already-ready state maps on an IO thread.
     */
    fun queryDatabase(executor: (TreespotDatabaseHelper) -> (Cursor)): Single<Cursor> {
        return dataReady.map {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                throw QueryOnMainThreadException("Executing query on Main thread is illegal!")
            }
            executor(treespotDatabaseHelper)
        }.firstOrError().subscribeOn(Schedulers.io())
    }


    /**
     * Runs queued executors in insertion order, then empties the list.
     */
    private fun onDatabaseReady(database: TreespotDatabaseHelper) {
        databaseRunnables.forEach {
            it.invoke(database)
        }
        databaseRunnables.clear()
    }
}
