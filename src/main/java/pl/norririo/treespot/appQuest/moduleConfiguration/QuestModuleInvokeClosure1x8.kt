/*
 * Koin factory creating the quest answers view model with only the detail repository from the
 * scope.
 */
package pl.norririo.treespot.appQuest.moduleConfiguration

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import pl.norririo.treespot.appQuest.questAnswers.QuestAnswersViewModel
import pl.norririo.treespot.questCommon.quest.repository.QuestDetailRepository

internal object QuestModuleInvokeClosure1x8 : (Scope, ParametersHolder) -> QuestAnswersViewModel {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): QuestAnswersViewModel {
        return QuestAnswersViewModel(
            questDetailRepository = scope.get<QuestDetailRepository>()
        )
    }
}
