/*
 * Koin factory that returns the QuestSettings object itself rather than constructing anything.
 */
package pl.norririo.treespot.appQuest.moduleConfiguration

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object QuestModuleInvokeClosure1x9 : (Scope, ParametersHolder) -> QuestSettings {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): QuestSettings {
        return QuestSettings
    }
}
