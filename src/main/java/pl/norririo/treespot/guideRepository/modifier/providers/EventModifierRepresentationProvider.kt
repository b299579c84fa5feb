/*
 * Builds the two sort options shown for events. Each is a Simple entry that is marked selected
 * when an equal modifier is already in the given list. The default option comes first and sorting
 * by start date second.
 */
package pl.norririo.treespot.guideRepository.modifier.providers

import java.util.Date

import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation
import pl.norririo.treespot.guideRepository.R

class EventModifierRepresentationProvider {

    fun get(modifiers: List<ItemModifier>): List<ModifierViewRepresentation> {
        return listOf(
            createDefaultEventRepresentation(modifiers),
            createStartDateRepresentation(modifiers)
        )
    }

    private fun createStartDateRepresentation(modifiers: List<ItemModifier>) =
        (ItemModifier.Sort.StartDate(true)).let {
            ModifierViewRepresentation.Simple(
                modifiers.contains(it),
                it,
                R.string.sort_by_date
            )
        }

    private fun createDefaultEventRepresentation(modifiers: List<ItemModifier>) =
        (ItemModifier.Sort.EventsByMinDays(Date(), 7)).let {
            ModifierViewRepresentation.Simple(
                modifiers.contains(it),
                it,
                R.string.msg_default
            )
        }
}
