/*
 * Koin factory building the quest list view model around the single QuestRepository resolved from
 * the scope.
 */
package pl.norririo.treespot.appQuest.moduleConfiguration

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import pl.norririo.treespot.appQuest.list.view.QuestListViewModel
import pl.norririo.treespot.questCommon.quest.repository.QuestRepository

internal object QuestModuleInvokeClosure1x5 : (Scope, ParametersHolder) -> QuestListViewModel {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): QuestListViewModel {
        // Resolution fails at creation time if QuestRepository has no Koin definition.
        return QuestListViewModel(scope.get<QuestRepository>())
    }
}
