/*
 * Maps each outcome of loading a quest's details to the next screen state. Every result copies the
 * previous QuestDetailViewState and sets all five fields, so exactly one of the loading, success
 * and error flags ends up true.
 */
package pl.norririo.treespot.appQuest.detail

import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.questCommon.quest.QuestDetail

sealed class QuestDetailViewResult: ViewResult<QuestDetailViewState> {

    object Loading: QuestDetailViewResult(){
        /**
         * Loading and Failure clear the quest detail and the ready flag, so a reload or an error
         * never keeps data from an earlier Success.
         */
        override fun toViewState(lastState: QuestDetailViewState): QuestDetailViewState =
            lastState.copy(showLoading = true, showSuccess = false, showError = false, questDetail = null, isQuestReadyToPlay = false)
    }

    class Success(val questDetail: QuestDetail, val isQuestReadyToPlay: Boolean): QuestDetailViewResult(){
        override fun toViewState(lastState: QuestDetailViewState): QuestDetailViewState =
            lastState.copy(showLoading = false, showSuccess = true, showError = false, questDetail = questDetail, isQuestReadyToPlay = isQuestReadyToPlay)
    }

    object Failure: QuestDetailViewResult(){
        override fun toViewState(lastState: QuestDetailViewState): QuestDetailViewState =
            lastState.copy(showLoading = false, showSuccess = false, showError = true, questDetail = null, isQuestReadyToPlay = false)
    }

}
