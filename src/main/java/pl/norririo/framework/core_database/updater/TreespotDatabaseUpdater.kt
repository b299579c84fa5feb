/*
 * Holds fixed TaskState descriptors for each stage of a database update, and the DatabaseState
 * shared as the success value. Callers take these instances from here rather than building their
 * own.
 */
package pl.norririo.framework.core_database.updater

import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_database.updater.state.DatabaseState

object TreespotDatabaseUpdater {

    val updateCheckTask = TaskState("Sprawdzanie konieczności aktualizacji", 100, hasHeaderBar = true)
    val updateNotNeededTask = TaskState("Aktualizacja nie była konieczna", 100, hasHeaderBar = false)
    val parsingDataTask = TaskState("Przygotowywanie danych lokalnych", 100, hasHeaderBar = true)
    val downloadTask = TaskState("Pobieranie danych", 100, hasHeaderBar = true)
    /**
     * Unlike the other tasks, this one passes only the label and leaves the other arguments to
     * TaskState's defaults.
     */
    val errorTask = TaskState("Wystąpił błąd podczas aktualizacji")

    val successState = DatabaseState(true, true)
}
