/*
 * Replaces whole tables with the rows carried by update models, inserting each row under the
 * model's column names after dropping any name the table lacks. saveData runs every model inside
 * one transaction block and rethrows failures, stopping the whole save. The two saveFromAssets
 * overloads open one transaction per model and log then swallow failures, so the remaining models
 * are still written. All three hand a receiver the shared TaskState at the start and a completed
 * copy at the end.
 */
package pl.norririo.framework.core_database.updater.save

import android.database.SQLException
import android.database.sqlite.SQLiteDatabase

import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_database.controlledDatabase.ControlledDatabase
import pl.norririo.framework.core_database.databaseUtils.delete
import pl.norririo.framework.core_database.databaseUtils.insertOrThrow
import pl.norririo.framework.core_database.databaseUtils.select
import pl.norririo.framework.core_database.databaseUtils.transaction
import pl.norririo.framework.core_database.updater.models.UpdateModel

class Saver(private val controlledDatabase: ControlledDatabase) {
    /**
     * Shared by every call on this Saver; per-model progress is written into it through
     * setProgress.
     */
    private val saveTask = TaskState("Zapisywanie danych do bazy", 0)

    fun saveData(
        bodyList: Sequence<UpdateModel>,
        enableWrite: Boolean = false,
        taskReceiver: ((TaskState) -> Unit)? = null
    ) {
        controlledDatabase.useWritableDatabase(enableWrite) { database ->
            taskReceiver?.invoke(saveTask)
            database.transaction {
                bodyList.forEachIndexed { index, it ->
                    try {
                        // Clearing the table first makes the model's data replace the table's
                        // content instead of merging with it.
                        delete(it.table)

                        // The table's real column names, used by doSave to drop model columns the
                        // table does not have.
                        val columnsNames = select(it.table)
                            .exec { columnNames }

                        it.data.forEach { row ->
                            doSave(row, it, columnsNames, this)
                        }
                        saveTask.setProgress(index, index)

                    } catch (t: Throwable) {
                        println("got it! $t ${it.table}")
                        // Rethrowing lets the error leave the transaction block, so no further
                        // model is processed.
                        throw t
                    }
                }
            }
        }
        // The receiver gets a copy marked complete at 100, while saveTask itself keeps its last
        // progress; this runs only when no exception escaped.
        with(saveTask) { taskReceiver?.invoke(copy(progress = 100, isComplete = true)) }
    }

    private fun doSave(row: Array<Any?>, body: UpdateModel, columnsNames: Array<String>, database: SQLiteDatabase) {
        val values = mutableListOf<Pair<String, Any?>>()
        // Values pair with body.structure by position; with structure [id, name, x] and table
        // columns [id, name], x is logged and skipped.
        row.forEachIndexed { idx, v ->
            if (columnsNames.contains(body.structure[idx])) {
                values.add(body.structure[idx] to v)
            } else {
                println("Wrong schema. Skipping ${body.structure[idx]}")
            }
        }

        try {
            database.insertOrThrow(body.table, *values.toTypedArray())
        } catch (e: SQLException) {
            println("Something weird happend!")
            throw e
        }
    }

    fun saveFromAssets(
        bodyList: Sequence<UpdateModel>,
        taskReceiver: ((TaskState) -> Unit)? = null
    ) {
        controlledDatabase.useWritableDatabase(false) { database ->
            taskReceiver?.invoke(saveTask)
            bodyList.forEach {
                try {
                    println("Save")
                    doSaveUpdateModel(database, it)

                } catch (t: Throwable) {
                    // The failure is only logged, so the loop moves on to the next model.
                    println("got it! $t ${it.table}")
                }

            }
        }
        with(saveTask) { taskReceiver?.invoke(copy(progress = 100, isComplete = true)) }
    }

    fun saveFromAssets(
        bodyList: List<UpdateModel>,
        taskReceiver: ((TaskState) -> Unit)? = null
    ) {
        controlledDatabase.useWritableDatabase(false) { database ->
            taskReceiver?.invoke(saveTask)
            bodyList.forEachIndexed { index, it ->
                try {
                    doSaveUpdateModel(database, it)
                    // Progress is the model's index out of the list size, which the Sequence
                    // overload cannot report.
                    saveTask.setProgress(index, bodyList.size)
                } catch (t: Throwable) {
                    println("got it! $t ${it.table}")
                }
            }
        }
        with(saveTask) { taskReceiver?.invoke(copy(progress = 100, isComplete = true)) }
    }

    private fun doSaveUpdateModel(database: SQLiteDatabase, body: UpdateModel) {
        // Each model gets its own transaction, so one model's delete and inserts are applied
        // together.
        database.transaction {
            delete(body.table)

            val columnsNames = select(body.table)
                .exec { columnNames }

            body.data.forEach { row ->
                doSave(row, body, columnsNames, this)
            }
        }
    }
}
