/*
 * Applies item modifiers to positionable events on DispatcherProvider.default: a name filter, a
 * sort by distance from a user location, and a split that moves events ending within a number of
 * days of a date to the front. Modifiers run in list order, each working on the previous result,
 * and other modifier types are ignored.
 */
package pl.norririo.treespot.guideCommon.event

import kotlinx.coroutines.withContext

import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.handler.ItemOutModifierHandler
import pl.norririo.treespot.treespotCommon.filter.NameQueryFilter
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.days

class EventPositionableItemModifierHandler<T : BasePositionableEvent> :
    ItemOutModifierHandler<T> {

    override suspend fun handle(
        modifiers: List<ItemModifier>,
        currentItems: List<T>
    ): List<T> {
        return withContext(DispatcherProvider.default) {
            handleModifiers(currentItems, modifiers)
        }
    }

    private fun handleModifiers(
        currentItems: List<T>,
        modifiers: List<ItemModifier>
    ): List<T> {
        // Works on a mutable copy, so sorting in place never touches the caller's list.
        var list = currentItems.toMutableList()
        modifiers.forEach { items ->
            when (items) {
                is ItemModifier.Sort.UserLocation -> {
                    if (list.size > 1) {
                        list.sortBy {
                            it.position.distanceToPoint(items.latLngAlt)
                        }
                    }
                }
                is ItemModifier.Name -> {
                    list = NameQueryFilter<T>(items.name).filter(list).toMutableList()
                }
                is ItemModifier.Sort.EventsByMinDays -> {
                    // Events whose end, moved back by minDays, falls before the given date go first
                    val endingSoon = mutableListOf<T>()
                    val rest = mutableListOf<T>()
                    list.forEach { event ->
                        if (event.endDate.time.milliseconds - items.minDays.days < items.date.time.milliseconds) {
                            endingSoon.add(event)
                        } else {
                            rest.add(event)
                        }
                    }
                    // Both groups keep the order that earlier steps gave them.
                    list = (endingSoon + rest).toMutableList()
                }
                else -> Unit
            }
        }

        return list
    }
}
