/*
 * Suspending contract that applies modifiers for their effect, returning nothing.
 */
package pl.norririo.treespot.guideCommon.modifier.handler

import pl.norririo.treespot.guideCommon.modifier.ItemModifier

interface ItemModifierHandler {
    suspend fun handle(modifiers: List<ItemModifier>)
}
