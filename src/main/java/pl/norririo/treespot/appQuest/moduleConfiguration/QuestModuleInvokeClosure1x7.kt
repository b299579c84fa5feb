/*
 * Koin factory for the quest summary view model, resolving the detail and game repositories plus
 * the background task executor from the scope.
 */
package pl.norririo.treespot.appQuest.moduleConfiguration

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import pl.norririo.framework.core_treespot_framework.backgroundTask.BackgroundTaskExecutor
import pl.norririo.treespot.appQuest.questSummary.view.QuestSummaryViewModel
import pl.norririo.treespot.questCommon.quest.repository.QuestDetailRepository
import pl.norririo.treespot.questCommon.questGame.repository.QuestGameRepository

internal object QuestModuleInvokeClosure1x7 : (Scope, ParametersHolder) -> QuestSummaryViewModel {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): QuestSummaryViewModel {
        return QuestSummaryViewModel(
            questDetailRepository = scope.get<QuestDetailRepository>(),
            questGameRepository = scope.get<QuestGameRepository>(),
            backgroundTaskExecutor = scope.get<BackgroundTaskExecutor>()
        )
    }
}
