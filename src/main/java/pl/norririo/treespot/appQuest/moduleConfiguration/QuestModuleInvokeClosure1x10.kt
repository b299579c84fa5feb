/*
 * Koin factory that wraps the SynchronizationPreferences resolved from the scope in a
 * QuestSerivceTaskProvider.
 */
package pl.norririo.treespot.appQuest.moduleConfiguration

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences

internal object QuestModuleInvokeClosure1x10: (Scope, ParametersHolder)-> QuestSerivceTaskProvider {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): QuestSerivceTaskProvider {
        // Resolution throws if no SynchronizationPreferences definition is loaded in the running
        // Koin application.
        return QuestSerivceTaskProvider(scope.get<SynchronizationPreferences>())
    }
}
