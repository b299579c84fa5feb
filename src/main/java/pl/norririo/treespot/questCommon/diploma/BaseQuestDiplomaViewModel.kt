/*
 * Saving writes the name to the injected preferences inside a coroutine on the IO dispatcher and
 * then calls the subclass's onNameLoaded with that same name. loadUserName reads the stored value
 * directly on the caller's thread.
 */
package pl.norririo.treespot.questCommon.diploma

import kotlinx.coroutines.launch

import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel

abstract class BaseQuestDiplomaViewModel(
    private val questUserNamePreferences: QuestUserNamePreferences,
) : BaseCoroutineViewModel() {


    fun saveUserName(userName: String) {
        launch(DispatcherProvider.IO) {
            questUserNamePreferences.userName = userName
            onNameLoaded(userName)
        }
    }

    fun loadUserName() = questUserNamePreferences.userName

    abstract fun onNameLoaded(name: String)
}
