/*
 * Koin factory producing a QuestMultimediaDataProvider, which needs nothing from the scope.
 */
package pl.norririo.treespot.appQuest.moduleConfiguration

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import pl.norririo.framework.treespot_quest_framework.settings.offlineDataProviders.QuestMultimediaDataProvider

internal object QuestModuleInvokeClosure1x11 : (Scope, ParametersHolder) -> QuestMultimediaDataProvider {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): QuestMultimediaDataProvider {
        // Each call constructs a new provider, so whether one is shared depends on how Koin
        // registers this factory.
        return QuestMultimediaDataProvider()
    }
}
