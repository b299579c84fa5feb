/*
 * Koin factory for the quest home view model, wiring the quest and level repositories from the
 * scope.
 */
package pl.norririo.treespot.appQuest.moduleConfiguration

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import pl.norririo.treespot.appQuest.home.QuestHomeViewModel
import pl.norririo.treespot.questCommon.quest.repository.QuestRepository
import pl.norririo.treespot.questCommon.questLevel.repository.QuestLevelRepository

internal object QuestModuleInvokeClosure1x4 : (Scope, ParametersHolder) -> QuestHomeViewModel {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): QuestHomeViewModel {
        // Named arguments keep the two repositories matched to their parameters even if the
        // constructor order changes.
        return QuestHomeViewModel(
            questRepository = scope.get<QuestRepository>(),
            levelRepository = scope.get<QuestLevelRepository>()
        )
    }
}
