/*
 * Koin factory assembling the diploma view model from the detail and game repositories and the
 * user name preferences, all resolved in the scope.
 */
package pl.norririo.treespot.appQuest.moduleConfiguration

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import pl.norririo.treespot.appQuest.diploma.view.QuestDiplomaViewModel
import pl.norririo.treespot.questCommon.diploma.QuestUserNamePreferences
import pl.norririo.treespot.questCommon.quest.repository.QuestDetailRepository
import pl.norririo.treespot.questCommon.questGame.repository.QuestGameRepository

internal object QuestModuleInvokeClosure1x3 : (Scope, ParametersHolder) -> QuestDiplomaViewModel {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): QuestDiplomaViewModel {
        return QuestDiplomaViewModel(
            questDetailRepository = scope.get<QuestDetailRepository>(),
            questGameRepository = scope.get<QuestGameRepository>(),
            questUserNamePreferences = scope.get<QuestUserNamePreferences>()
        )
    }
}
