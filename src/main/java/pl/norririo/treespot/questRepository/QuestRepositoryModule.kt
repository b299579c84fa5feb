/*
 * Builds the Koin module that supplies the quest repositories. Each repository is registered once
 * as a singleton and bound to its interface type, so callers ask for the interface.
 * QuestDetailBridgeRepository needs a QuestGameRepository, and QuestGameBridgeRepository needs a
 * QuestTaskRepository. Koin resolves these get calls when an instance is first created, so the
 * order of the definitions does not matter.
 */
package pl.norririo.treespot.questRepository

import org.koin.dsl.bind
import org.koin.dsl.module
import pl.norririo.treespot.questCommon.quest.repository.QuestDetailRepository
import pl.norririo.treespot.questCommon.quest.repository.QuestRepository
import pl.norririo.treespot.questCommon.questGame.repository.QuestGameRepository
import pl.norririo.treespot.questCommon.questLevel.repository.QuestLevelRepository
import pl.norririo.treespot.questCommon.questTask.repository.QuestTaskRepository
import pl.norririo.treespot.questRepository.level.QuestLevelBridgeRepository
import pl.norririo.treespot.questRepository.quest.QuestBridgeRepository
import pl.norririo.treespot.questRepository.quest.QuestDetailBridgeRepository
import pl.norririo.treespot.questRepository.questGame.QuestGameBridgeRepository
import pl.norririo.treespot.questRepository.questTask.QuestTaskBridgeRepository

object QuestRepositoryModule {

    /**
     * Because of the invoke operator, QuestRepositoryModule() returns a new module.
     */
    operator fun invoke() = module {
        single { QuestBridgeRepository() } bind QuestRepository::class
        // Koin creates this instance on first request, after first building the
        // QuestGameRepository it depends on.
        single {
            QuestDetailBridgeRepository(
                questGameRepository = get<QuestGameRepository>()
            )
        } bind QuestDetailRepository::class
        single {
            QuestGameBridgeRepository(questTaskRepository = get<QuestTaskRepository>())
        } bind QuestGameRepository::class
        single { QuestTaskBridgeRepository() } bind QuestTaskRepository::class
        single { QuestLevelBridgeRepository() } bind QuestLevelRepository::class
    }
}
