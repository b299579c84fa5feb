/*
 * Builds the quest Koin module, handing QuestModuleInvokeClosure to Koin as the declaration block.
 */
package pl.norririo.treespot.appQuest.moduleConfiguration

import org.koin.core.module.Module
import org.koin.dsl.module

object QuestModule {
    operator fun invoke(): Module {
        return module(moduleDeclaration = QuestModuleInvokeClosure)
    }
}
