/*
 * Feeds a quest list screen with view states built from a stream of load results. Each load
 * function builds one SQL query, runs it on the IO dispatcher and runs it again whenever the
 * repository reports quest changes. Every run posts Loading, then Loaded or Failure, and each
 * result is folded into the previous state. Name queries filter the last loaded list in memory and
 * do not query the repository.
 */
package pl.norririo.treespot.appQuest.list.view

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
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.appQuest.list.viewData.QuestListViewResult
import pl.norririo.treespot.appQuest.list.viewData.QuestListViewState
import pl.norririo.treespot.questCommon.quest.Quest
import pl.norririo.treespot.questCommon.quest.repository.QuestRepository
import pl.norririo.treespot.treespotCommon.filter.NameQueryFilter
import pl.norririo.treespot.treespotCommon.language.LanguageFunctionBlock

class QuestListViewModel(
    private val questRepository: QuestRepository
) : BaseCoroutineViewModel() {
    private val blockScope = LanguageFunctionBlock(this, FunctionBlockScopeLogger())

    private val mutableViewStateLiveData = MediatorLiveData<QuestListViewState>()

    val viewStateLiveData: LiveData<QuestListViewState> = mutableViewStateLiveData

    private val mutableResultData = MutableLiveData<QuestListViewResult>()

    /**
     * Holds the last successfully loaded list. It is written from IO coroutines and read by
     * onQuery, so a query made before any load finishes filters an empty list.
     */
    private var fullList: List<Quest> = emptyList()

    init {
        // Starts from a default state and combines each posted result with the latest state
        // through toViewState.
        mutableViewStateLiveData.scanMap(
            QuestListViewState(),
            mutableResultData
        ) { lastState: QuestListViewState, result: QuestListViewResult ->
            mapResultToViewState(lastState, result)
        }
    }

    private fun mapResultToViewState(
        lastState: QuestListViewState,
        result: QuestListViewResult
    ): QuestListViewState =
        result.toViewState(lastState)


    fun loadAll() = blockScope.executeOnce("loadAllQuests") {

        // The query is built once and captured, so reloads caused by changes reuse the same
        // filter.
        val sql = QuestSqlBuilder().withAll().buildSql()

        launch(DispatcherProvider.IO) {
            loadData(sql)
        }

        // Reload the list whenever quests change
        questRepository.observeQuestChanges().observeSkipNull(this) {
            launch(DispatcherProvider.IO) {
                loadData(sql)
            }
        }
    }

    fun loadStarted() = blockScope.executeOnce("loadStartedQuests") {

        val sql = QuestSqlBuilder().withAll().filterByStartedQuests().buildSql()

        launch(DispatcherProvider.IO) {
            loadData(sql)
        }

        // Reload the list whenever quests change
        questRepository.observeQuestChanges().observeSkipNull(this) {
            launch(DispatcherProvider.IO) {
                loadData(sql)
            }
        }
    }

    private suspend fun loadData(sql: RawSql) {
        // postValue is needed off the main thread, but values posted in quick succession may be
        // merged, so only the last one reaches observers.
        mutableResultData.postValue(QuestListViewResult.Loading)
        try {
            val list: List<Quest> = questRepository.getQuests(sql)

            fullList = list
            mutableResultData.postValue(QuestListViewResult.Loaded(list))
        } catch (t: Throwable) {
            mutableResultData.postValue(QuestListViewResult.Failure)
        }

    }

    fun onQuery(query: String) {
        val list = NameQueryFilter<Quest>(query).filter(fullList)
        // A later reload posts the unfiltered list, which replaces this filtered result.
        mutableResultData.postValue(QuestListViewResult.Loaded(list))
    }
}
