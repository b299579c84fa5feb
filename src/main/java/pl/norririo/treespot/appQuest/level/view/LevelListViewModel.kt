/*
 * Loads quest levels from QuestLevelRepository off the main thread and exposes them as
 * LevelListViewState. load posts LevelListViewResult values, Loading and then Loaded or Failure,
 * into mutableResultData. The scanMap set up in init combines each result with the previous state
 * through toViewState and feeds the mediator that the fragment observes.
 */
package pl.norririo.treespot.appQuest.level.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.library.mvvm.architecture.functionBlock.FunctionBlockScopeLogger
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.appQuest.level.viewData.LevelListViewResult
import pl.norririo.treespot.appQuest.level.viewData.LevelListViewState
import pl.norririo.treespot.questCommon.questLevel.repository.QuestLevelRepository
import pl.norririo.treespot.treespotCommon.language.LanguageFunctionBlock

class LevelListViewModel(
    private val levelRepository: QuestLevelRepository
) : BaseCoroutineViewModel() {

    private val blockScope = LanguageFunctionBlock(this, FunctionBlockScopeLogger())

    private val mutableViewStateLiveData = MediatorLiveData<LevelListViewState>()
    val viewStateLiveData: LiveData<LevelListViewState> = mutableViewStateLiveData
    private val mutableResultData = MutableLiveData<LevelListViewResult>()

    init {
        // Starts from a default LevelListViewState; each new result is passed with the last state,
        // so a state can carry fields forward from the one before it.
        mutableViewStateLiveData.scanMap(
            LevelListViewState(),
            mutableResultData
        ) { lastState, result ->

            mapResultToViewState(lastState, result)
        }
    }

    private fun mapResultToViewState(lastState: LevelListViewState, result: LevelListViewResult) =
        result.toViewState(lastState)

    fun load() {
        // Requests go through executeOnce under REQUEST_KEY.
        blockScope.executeOnce(REQUEST_KEY) {
            launch(DispatcherProvider.IO) {
                loadData()
            }
        }
    }

    private suspend fun loadData() {

        // postValue is used because this runs on the IO dispatcher; setValue is only allowed on
        // the main thread. Several posts made before the main thread runs collapse to the last
        // one, so a very fast load may never deliver Loading.
        mutableResultData.postValue(LevelListViewResult.Loading)
        try {
            levelRepository.getLevels().let { levels ->
                mutableResultData.postValue(LevelListViewResult.Loaded(levels))
            }
        } catch (e: Throwable) {

            // Any throwable from the repository becomes a plain Failure; the exception itself is
            // not kept.
            mutableResultData.postValue(LevelListViewResult.Failure)
        }
    }

    companion object {
        private const val REQUEST_KEY = "loadAllLevels"
    }
}
