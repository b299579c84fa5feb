/*
 * Koin factory building the level list view model around the QuestLevelRepository resolved from
 * the scope.
 */
package pl.norririo.treespot.appQuest.moduleConfiguration

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import pl.norririo.treespot.appQuest.level.view.LevelListViewModel
import pl.norririo.treespot.questCommon.questLevel.repository.QuestLevelRepository

internal object QuestModuleInvokeClosure1x6 : (Scope, ParametersHolder) -> LevelListViewModel {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): LevelListViewModel {
        // Resolution fails at creation time if QuestLevelRepository has no Koin definition.
        return LevelListViewModel(scope.get<QuestLevelRepository>())
    }
}
