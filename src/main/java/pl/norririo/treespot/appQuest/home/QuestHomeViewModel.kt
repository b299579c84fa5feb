/*
 * Drives the quest intro screen by loading quests through questRepository and turning each load
 * outcome into a new QuestIntroViewState. loadData posts Loading, then Loaded or Failure, into
 * mutableResultData. The init block hands those results to scanMap, which passes
 * mapResultToViewState the previous state along with each result. Nothing loads until start is
 * called: it runs the first load and subscribes to repository changes, and those changes rerun
 * loadData.
 */
package pl.norririo.treespot.appQuest.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestSqlBuilder
import pl.norririo.library.mvvm.architecture.functionBlock.FunctionBlockScopeLogger
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.questCommon.quest.QuestProgress
import pl.norririo.treespot.questCommon.quest.repository.QuestRepository
import pl.norririo.treespot.questCommon.questLevel.repository.QuestLevelRepository
import pl.norririo.treespot.treespotCommon.language.LanguageFunctionBlock

internal class QuestHomeViewModel(
    private val questRepository: QuestRepository,
    levelRepository: QuestLevelRepository
) : BaseCoroutineViewModel() {

    private val blockScope = LanguageFunctionBlock(this, FunctionBlockScopeLogger())

    private val mutableViewStateLiveData = MediatorLiveData<QuestIntroViewState>()
    val viewStateLiveData: LiveData<QuestIntroViewState> = mutableViewStateLiveData
    private val mutableResultData = MutableLiveData<QuestIntroViewResult>()

    init {
        mutableViewStateLiveData.scanMap(
            QuestIntroViewState(),
            mutableResultData,
            ::mapResultToViewState
        )
    }

    /**
     * Delegates to the result's own toViewState, so the rules for each state change live in
     * QuestIntroViewResult rather than in the view model.
     */
    fun mapResultToViewState(lastState: QuestIntroViewState, result: QuestIntroViewResult) =
        result.toViewState(lastState)


    fun start() {
        blockScope.executeOnce("loadIntro") {
            // The first load runs on the IO dispatcher, while reloads caused by quest changes
            // launch with the view model scope's default context.
            launch(DispatcherProvider.IO) { loadData() }
            // Reload the quest list whenever the stored quests change
            questRepository.observeQuestChanges().observeSkipNull(this) {
                launch { loadData() }
            }
        }
    }

    private suspend fun loadQuests() = questRepository.getQuests(
        QuestSqlBuilder()
            .withPhoto()
            .withPosition()
            .withName()
            .withDuration()
            .withDistance()
            .buildSql()
    )


    /**
     * postValue lets this run off the main thread, but it only delivers the latest pending value,
     * so a fast load can replace Loading before observers see it.
     */
    suspend fun loadData() {
        mutableResultData.postValue(QuestIntroViewResult.Loading)
        val result = try {
            val quests = loadQuests()
            val startedQuests = quests.filter { it.progress is QuestProgress.Started }
            QuestIntroViewResult.Loaded(quests, startedQuests)
        } catch (e: Throwable) {
            QuestIntroViewResult.Failure
        }
        mutableResultData.postValue(result)
    }
}
