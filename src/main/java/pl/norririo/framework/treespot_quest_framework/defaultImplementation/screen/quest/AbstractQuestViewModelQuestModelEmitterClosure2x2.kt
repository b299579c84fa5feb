/*
 * Converts any error into a failed ResponseModel of Quest, as a function object that holds no
 * state.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.screen.quest

import pl.norririo.framework.treespot_quest_framework.entities.Quest
import pl.norririo.library.state.ResponseModel

internal object AbstractQuestViewModelQuestModelEmitterClosure2x2 : (Throwable) -> ResponseModel<Quest> {
    override fun invoke(it: Throwable): ResponseModel<Quest> = ResponseModel.Failure(it)
}
