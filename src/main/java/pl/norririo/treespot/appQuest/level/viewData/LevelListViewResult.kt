/*
 * Turns each outcome of loading the level list into a new view state. Each result copies the
 * previous state and sets exactly one of the loading, success and error flags.
 */
package pl.norririo.treespot.appQuest.level.viewData

import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.questCommon.questLevel.QuestLevel

sealed class LevelListViewResult : ViewResult<LevelListViewState> {
    object Loading : LevelListViewResult() {
        override fun toViewState(lastState: LevelListViewState) = lastState.copy(
            showLoading = true,
            showSuccess = false,
            showError = false,
        )
    }

    object Failure : LevelListViewResult() {
        override fun toViewState(lastState: LevelListViewState) = lastState.copy(
            showLoading = false,
            showSuccess = false,
            showError = true
        )
    }

    /**
     * Only this result replaces levels, so Loading and Failure keep whatever list the previous
     * state held.
     */
    class Loaded(private val levels: List<QuestLevel>) : LevelListViewResult() {
        override fun toViewState(lastState: LevelListViewState) = lastState.copy(
            showLoading = false,
            showSuccess = true,
            showError = false,
            levels = levels
        )
    }
}
