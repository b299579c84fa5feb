/*
 * Koin factory for the quest detail view model. It takes one dependency from the scope and fills
 * the rest from process-wide holders and a freshly built loader.
 */
package pl.norririo.treespot.appQuest.moduleConfiguration

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.library.coroutinePermission.CoroutinePermissions
import pl.norririo.library.file_manager_library.FileLoader
import pl.norririo.treespot.appQuest.detail.QuestDetailViewModel
import pl.norririo.treespot.questCommon.quest.repository.QuestDetailRepository

internal object QuestModuleInvokeClosure1x2 : (Scope, ParametersHolder) -> QuestDetailViewModel {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): QuestDetailViewModel {
        return QuestDetailViewModel(
            questDetailRepository = scope.get<QuestDetailRepository>(),
            suspendPermissions = CoroutinePermissions.instance,
            fileProvider = TreespotApplication.fileSettings.getFileProvider(FileType.QUEST),
            fileLoader = FileLoader.OnlineLoader(scope.androidContext())
        )
    }
}
