/*
 * Suspending contract that applies modifiers to items and returns the resulting list.
 */
package pl.norririo.treespot.guideCommon.modifier.handler

import pl.norririo.treespot.guideCommon.modifier.ItemModifier

interface ItemOutModifierHandler<T> {
   suspend fun handle(modifiers: List<ItemModifier>, currentItems: List<T>): List<T>
}
