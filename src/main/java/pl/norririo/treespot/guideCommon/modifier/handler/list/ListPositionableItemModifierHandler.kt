/*
 * Same filtering as the plain list handler, for positionable items: handle runs on the Default
 * dispatcher and narrows the list once per Name modifier, skipping other kinds.
 */
package pl.norririo.treespot.guideCommon.modifier.handler.list

import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.treespot.guideCommon.item.BasePositionableItem
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.handler.ItemOutModifierHandler
import pl.norririo.treespot.treespotCommon.filter.NameQueryFilter

class ListPositionableItemModifierHandler<T : BasePositionableItem> : ItemOutModifierHandler<T> {

    override suspend fun handle(modifiers: List<ItemModifier>, currentItems: List<T>): List<T> {
        return withContext(DispatcherProvider.Default) {
            handleModifiers(currentItems, modifiers)
        }
    }


    private fun handleModifiers(currentItems: List<T>, modifiers: List<ItemModifier>): List<T> {
        // Copying first means the caller's list is never mutated, even when no modifier applies.
        var list = currentItems.toMutableList()
        modifiers.forEach {
            when (it) {
                is ItemModifier.Name -> {
                    // Each pass filters the previous result, so filters accumulate in modifier
                    // order.
                    list = NameQueryFilter<T>(it.name).filter(list).toMutableList()
                }
                else -> Unit
            }
        }
        return list
    }
}
