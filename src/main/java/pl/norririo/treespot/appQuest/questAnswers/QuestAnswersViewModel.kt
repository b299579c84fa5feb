/*
 * Loads every task of a quest in the background and exposes one at a time as view state, tracking
 * which task is current. Each change is posted to mutableResultData as a QuestAnswersViewResult,
 * and the mediator folds it into the previous QuestAnswersViewState, so callers observe only
 * viewStateLiveData. load fills the list; nextTask and prevTask only move within it.
 */
package pl.norririo.treespot.appQuest.questAnswers

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.library.mvvm.architecture.functionBlock.FunctionBlockScopeLogger
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.appQuest.questAnswers.viewData.QuestAnswersViewResult
import pl.norririo.treespot.appQuest.questAnswers.viewData.QuestAnswersViewState
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.repository.QuestDetailRepository
import pl.norririo.treespot.questCommon.questTask.QuestTask
import pl.norririo.treespot.treespotCommon.language.LanguageFunctionBlock

internal class QuestAnswersViewModel(
    private val questDetailRepository: QuestDetailRepository
) : BaseCoroutineViewModel() {

    private val blockScope = LanguageFunctionBlock(this, FunctionBlockScopeLogger())

    private val mutableViewStateLiveData = MediatorLiveData<QuestAnswersViewState>()
    val viewStateLiveData: LiveData<QuestAnswersViewState> = mutableViewStateLiveData

    /**
     * Results posted here are not exposed directly; they reach observers only after being folded
     * into the view state.
     */
    private val mutableResultData = MutableLiveData<QuestAnswersViewResult>()

    private var questTasks = emptyList<QuestTask>()
    /**
     * Index into questTasks of the task shown; load does not reset it.
     */
    private var currentIndex = 0

    init {
        // Starts from an empty QuestAnswersViewState and combines each result from
        // mutableResultData with the last state through mapResultToViewState.
        mutableViewStateLiveData.scanMap(
            initialValue = QuestAnswersViewState(),
            source = mutableResultData,
            function = ::mapResultToViewState
        )
    }

    private fun mapResultToViewState(
        lastState: QuestAnswersViewState,
        result: QuestAnswersViewResult
    ): QuestAnswersViewState {
        return result.toViewState(lastState)
    }

    fun load(questId: QuestId) {
        blockScope.executeOnce("loadTasks") {
            // This runs on the IO dispatcher, so results are sent with postValue, which may be
            // called off the main thread.
            launch(DispatcherProvider.IO) {
                mutableResultData.postValue(QuestAnswersViewResult.Loading)

                val quest =
                    questDetailRepository.findQuestDetail(questId)!!

                // Tasks of all games are joined, in game order, into one list.
                questTasks = quest.games.map { it.tasks }.flatten()

                // With no tasks, nothing follows Loading, so no task is ever delivered.
                if (questTasks.isNotEmpty()) {
                    mutableResultData.postValue(
                        QuestAnswersViewResult.Loaded(
                            questTask = questTasks.first(),
                            isFirst = isFirst(),
                            isLast = isLast()
                        )
                    )
                }
            }
        }
    }

    private fun isLast() = currentIndex == questTasks.lastIndex

    private fun isFirst() = currentIndex == 0

    fun nextTask() {
        // For example, with 3 tasks and index 1, 3 > 2 holds, so the index becomes 2 and isLast is
        // true; at index 2 the call does nothing.
        if (questTasks.size > currentIndex + 1) {
            currentIndex += 1

            mutableResultData.postValue(
                QuestAnswersViewResult.Loaded(
                    questTask = questTasks[currentIndex],
                    isFirst = isFirst(),
                    isLast = isLast()
                )
            )
        }
    }

    fun prevTask() {
        // This mirrors nextTask: at index 0 nothing is posted, and stepping back to 0 makes
        // isFirst true.
        if (currentIndex > 0) {
            currentIndex -= 1

            mutableResultData.postValue(
                QuestAnswersViewResult.Loaded(
                    questTask = questTasks[currentIndex],
                    isFirst = isFirst(),
                    isLast = isLast()
                )
            )
        }
    }
}
