/*
 * Builds the summary screen state for a finished quest. A load runs on the IO dispatcher and reads
 * the quest detail and its games. It folds them into one QuestSummaryData and posts Loading,
 * Loaded or Failure into a private results LiveData. The init block reduces each posted result
 * with the previous view state into viewStateLiveData, which the screen observes.
 */
package pl.norririo.treespot.appQuest.questSummary.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_treespot_framework.backgroundTask.BackgroundTaskExecutor
import pl.norririo.library.mvvm.architecture.functionBlock.FunctionBlockScopeLogger
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.appQuest.questSummary.viewData.QuestPassword
import pl.norririo.treespot.appQuest.questSummary.viewData.QuestPoints
import pl.norririo.treespot.appQuest.questSummary.viewData.QuestSummaryData
import pl.norririo.treespot.appQuest.questSummary.viewData.QuestSummaryViewResult
import pl.norririo.treespot.appQuest.questSummary.viewData.QuestSummaryViewState
import pl.norririo.treespot.appQuest.questSummary.viewData.QuestTasks
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.QuestProgress
import pl.norririo.treespot.questCommon.quest.repository.QuestDetailRepository
import pl.norririo.treespot.questCommon.questGame.repository.QuestGameRepository
import pl.norririo.treespot.treespotCommon.language.LanguageFunctionBlock
import java.util.Date

internal class QuestSummaryViewModel(
    private val questDetailRepository: QuestDetailRepository,
    private val questGameRepository: QuestGameRepository,
    private val backgroundTaskExecutor: BackgroundTaskExecutor,
) : BaseCoroutineViewModel() {

    private val blockScope = LanguageFunctionBlock(this, logger = FunctionBlockScopeLogger())

    /**
     * A MediatorLiveData, so that scanMap can attach mutableResultData as a source.
     */
    private val mutableViewStateLiveData = MediatorLiveData<QuestSummaryViewState>()
    val viewStateLiveData: LiveData<QuestSummaryViewState> = mutableViewStateLiveData

    /**
     * Written only with postValue, so background coroutines can update it safely.
     */
    private val mutableResultData = MutableLiveData<QuestSummaryViewResult>()

    init {
        // Each result is passed to mapResultToViewState together with the previous state, starting
        // from a default QuestSummaryViewState().
        mutableViewStateLiveData.scanMap(
            initialValue = QuestSummaryViewState(),
            source = mutableResultData,
            function = ::mapResultToViewState
        )
    }

    /**
     * The result decides how the previous state changes.
     */
    internal fun mapResultToViewState(lastState: QuestSummaryViewState, result: QuestSummaryViewResult) =
        result.toViewState(lastState)

    fun load(questId: QuestId) =
        blockScope.executeOnce("loadQuestSummary") {
            launch(DispatcherProvider.IO) {
                loadData(questId)
            }
        }

    internal suspend fun loadData(questId: QuestId) {
        // Posted before any repository call, so the screen can show progress while the reads run.
        mutableResultData.postValue(QuestSummaryViewResult.Loading)

        try {
            // The !! and the cast throw if the detail is missing or the quest is not finished; the
            // catch below turns that into Failure.
            val detail = questDetailRepository.findQuestDetail(questId)!!
            val progress = detail.progress as QuestProgress.Finished
            // A Duration; for example, a start at 10 min and an end at 45 min gives 35 min.
            val duration = progress.timeEnd - progress.timeStart

            val games = questGameRepository.getGames(questId)
            // Totals across all games; an empty game list gives 0 of 0.
            val points = QuestPoints(
                user = games.sumOf { it.userScore },
                total = games.sumOf { it.maxScore },
            )
            val tasks = QuestTasks(
                user = games.sumOf { it.solvedTasksCount },
                total = games.sumOf { it.totalTasksCount },
            )

            // Progress is already Finished here, so this reads its password and turns null into an
            // empty string.
            val password = (detail.progress as? QuestProgress.Finished)?.password.orEmpty()
            val passwordData = QuestPassword(
                password,
                detail.password,
            )
            val helpUsed = games.sumOf { it.helpUsedCount }

            val data = QuestSummaryData(
                endDate = Date(progress.timeEnd.inWholeMilliseconds),
                totalTime = duration,
                points = points,
                tasks = tasks,
                password = passwordData,
                usedHints = helpUsed,
            )
            mutableResultData.postValue(QuestSummaryViewResult.Loaded(data))
        } catch (e: Throwable) {
            mutableResultData.postValue(QuestSummaryViewResult.Failure)
        }
    }

    /**
     * Writes on IO without reloading, so the view state keeps the old password.
     */
    fun updatePassword(questId: QuestId, password: String) {
        launch(DispatcherProvider.IO) {
            questDetailRepository.updatePassword(questId, password)
        }
    }
}
