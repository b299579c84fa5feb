/*
 * Drives the quest diploma screen: start loads the quest detail, its games and the user name on
 * the IO dispatcher, and each step is posted as a QuestDiplomaViewResult into mutableResultData.
 * In init, scanMap links that result source to the public state LiveData, with an empty
 * QuestDiplomaViewState as the starting value and mapResultToViewState as the step, so each state
 * is built from the one before. Name changes reported by the base class through onNameLoaded enter
 * the same result stream.
 */
package pl.norririo.treespot.appQuest.diploma.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.library.mvvm.architecture.functionBlock.FunctionBlockScopeLogger
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.treespot.appQuest.diploma.viewData.QuestDiplomaViewResult
import pl.norririo.treespot.appQuest.diploma.viewData.QuestDiplomaViewState
import pl.norririo.treespot.questCommon.diploma.BaseQuestDiplomaViewModel
import pl.norririo.treespot.questCommon.diploma.QuestUserNamePreferences
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.repository.QuestDetailRepository
import pl.norririo.treespot.questCommon.questGame.repository.QuestGameRepository
import pl.norririo.treespot.treespotCommon.language.LanguageFunctionBlock

class QuestDiplomaViewModel(
    private val questDetailRepository: QuestDetailRepository,
    private val questGameRepository: QuestGameRepository,
    questUserNamePreferences: QuestUserNamePreferences
) :
    BaseQuestDiplomaViewModel(questUserNamePreferences) {

    private val blockScope = LanguageFunctionBlock(this, FunctionBlockScopeLogger())

    private val mutableViewStateLiveData =
        MediatorLiveData<QuestDiplomaViewState>()
    val viewStateLiveData: LiveData<QuestDiplomaViewState> = mutableViewStateLiveData

    private val mutableResultData =
        MutableLiveData<QuestDiplomaViewResult>()

    init {
        mutableViewStateLiveData.scanMap(
            initialValue = QuestDiplomaViewState(),
            source = mutableResultData,
            function = ::mapResultToViewState
        )
    }

    private fun mapResultToViewState(
        lastState: QuestDiplomaViewState,
        result: QuestDiplomaViewResult
    ): QuestDiplomaViewState {
        // Delegates to the result, so each result type decides which state fields it changes.
        return result.toViewState(lastState)
    }

    override fun onNameLoaded(name: String) {
        mutableResultData.postValue(QuestDiplomaViewResult.NameLoaded(name))
    }

    fun start(questId: QuestId?) {
        // The startLoad tag is passed to executeOnce on blockScope, so repeated start calls go
        // through that guard instead of calling load directly.
        blockScope.executeOnce(tag = "startLoad") {
            load(questId)
        }
    }

    private fun load(questId: QuestId?) {
        // Runs on the IO dispatcher, off the main thread, which is why every update uses
        // postValue.
        launch(DispatcherProvider.IO) {
            mutableResultData.postValue(QuestDiplomaViewResult.Loading)
            try {
                // A null questId or a null detail throws at a !! here or below, and the catch
                // turns that, like any repository error, into Failure.
                val quest = questDetailRepository.findQuestDetail(questId!!)
                val games = questGameRepository.getGames(questId)
                val fullQuestGame = FullQuestResult(quest!!, games, loadUserName())
                mutableResultData.postValue(
                    QuestDiplomaViewResult.QuestResultLoaded(fullQuestGame)
                )
            } catch (exception: Throwable) {
                mutableResultData.postValue(QuestDiplomaViewResult.Failure)
            }
        }
    }

}
