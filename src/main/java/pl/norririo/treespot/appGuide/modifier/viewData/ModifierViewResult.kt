/*
 * Each result turns the last modifier state into the next one through copy, so any other state
 * fields carry over unchanged.
 */
package pl.norririo.treespot.appGuide.modifier.viewData

import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation

sealed class ModifierViewResult : ViewResult<ModifierViewState> {

    /**
     * Keeps the current list's size and order and asks each representation for its default form
     * given the default modifiers; an empty list stays empty.
     */
    class ResetToDefault(val defaultModifiers: List<ItemModifier>) : ModifierViewResult() {
        override fun toViewState(lastState: ModifierViewState): ModifierViewState {
            return lastState.copy(modifiers = lastState.modifiers.map {
                it.getWithDefaultState(defaultModifiers)
            })
        }
    }

    /**
     * Replaces the whole list and drops any earlier entries.
     */
    class Loaded(val modifiers: List<ModifierViewRepresentation>): ModifierViewResult() {
        override fun toViewState(lastState: ModifierViewState): ModifierViewState {
            return lastState.copy(
                modifiers = modifiers
            )
        }
    }
}
