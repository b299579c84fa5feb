/*
 * Registers the Quest app's dependencies in a Koin Module when invoked. The user-name preferences,
 * settings, task provider and quest multimedia provider are singletons, and all but the task
 * provider are also bound to a second type. The screen view models are factories. Each definition
 * body lives in a separate QuestModuleInvokeClosure1xN object, so this object only wires types,
 * secondary bindings and the qualifier.
 */
package pl.norririo.treespot.appQuest.moduleConfiguration

import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import pl.norririo.framework.core_treespot_framework.settings.offlineData.OfflineDataProvider
import pl.norririo.framework.treespot_quest_framework.settings.AbstractQuestSettings
import pl.norririo.framework.treespot_quest_framework.settings.offlineDataProviders.QuestMultimediaDataProvider
import pl.norririo.treespot.appQuest.detail.QuestDetailViewModel
import pl.norririo.treespot.appQuest.diploma.view.QuestDiplomaViewModel
import pl.norririo.treespot.appQuest.home.QuestHomeViewModel
import pl.norririo.treespot.appQuest.level.view.LevelListViewModel
import pl.norririo.treespot.appQuest.list.view.QuestListViewModel
import pl.norririo.treespot.appQuest.questAnswers.QuestAnswersViewModel
import pl.norririo.treespot.appQuest.questSummary.view.QuestSummaryViewModel
import pl.norririo.treespot.questCommon.diploma.QuestUserNamePreferences
import pl.norririo.treespot.questCommon.diploma.QuestUserNameSharedPreferences

/**
 * Module configuration for Quest app.
 */
internal object QuestModuleInvokeClosure : (Module) -> Unit {
    /**
     * This only declares definitions. Koin runs a single's body when its type is first resolved,
     * and a factory's body on every resolution.
     */
    override fun invoke(module: Module) {
        //Diploma
        module.single<QuestUserNameSharedPreferences>(definition = QuestModuleInvokeClosure1x1) bind QuestUserNamePreferences::class

        //ViewModels
        module.factory<QuestDetailViewModel>(definition = QuestModuleInvokeClosure1x2)
        // Factory scope gives each request a new view model, so no screen state is shared between
        // instances.
        module.factory<QuestDiplomaViewModel>(definition = QuestModuleInvokeClosure1x3)
        module.factory<QuestHomeViewModel>(definition = QuestModuleInvokeClosure1x4)
        module.factory<QuestListViewModel>(definition = QuestModuleInvokeClosure1x5)
        module.factory<LevelListViewModel>(definition = QuestModuleInvokeClosure1x6)
        module.factory<QuestSummaryViewModel>(definition = QuestModuleInvokeClosure1x7)
        module.factory<QuestAnswersViewModel>(definition = QuestModuleInvokeClosure1x8)

        //Settings
        module.single<QuestSettings>(definition = QuestModuleInvokeClosure1x9) bind AbstractQuestSettings::class

        //Tasks
        module.single<QuestSerivceTaskProvider>(definition = QuestModuleInvokeClosure1x10)

        //Multimedia
        module.single<QuestMultimediaDataProvider>(
            qualifier = named("quest"),
            definition = QuestModuleInvokeClosure1x11
        ) bind OfflineDataProvider::class
    }
}
