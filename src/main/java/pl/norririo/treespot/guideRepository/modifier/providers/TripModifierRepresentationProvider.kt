/*
 * Turns the active trip modifiers into the five controls shown for trips: two sort options
 * followed by distance, duration and difficulty filters. Sort options are toggles that are marked
 * selected when an equal modifier is in the list. Each filter takes its values from the first
 * matching modifier, and the range filters take their bounds from the repository's data
 * description.
 */
package pl.norririo.treespot.guideRepository.modifier.providers

import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes

import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.distance.kilometers
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.TripDifficulty
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation
import pl.norririo.treespot.guideCommon.trip.TripDataDescription
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository
import pl.norririo.treespot.guideRepository.R

class TripModifierRepresentationProvider(
    val tripRepository: TripRepository
) {

    /**
     * This is suspend because the distance and duration builders each query the repository, so
     * every call fetches the data description twice. The order of the returned list fixes the
     * order of the controls.
     */
    suspend fun get(modifiers: List<ItemModifier>): List<ModifierViewRepresentation> =
        listOf(
            createLengthRepresentation(modifiers),
            createDurationRepresentation(modifiers),
            createDistanceFilterRepresentation(modifiers),
            createDurationFilterRepresentation(modifiers),
            createDifficultyFilterRepresentation(modifiers)
        )

    private fun createDifficultyFilterRepresentation(modifiers: List<ItemModifier>): ModifierViewRepresentation {
        // Only the first Difficulty modifier is used and any later ones are ignored. With none
        // present, the control shows UNDEFINED.
        val filter = modifiers.filterIsInstance<ItemModifier.Difficulty>().firstOrNull()
        val selected = filter?.difficulty ?: TripDifficulty.UNDEFINED

        return ModifierViewRepresentation.Difficulty(selected)
    }

    private suspend fun createDistanceFilterRepresentation(modifiers: List<ItemModifier>): ModifierViewRepresentation {
        val filter = modifiers.filterIsInstance<ItemModifier.Distance>().firstOrNull()

        // The repository's maximum sets the slider's full range and also serves as the default
        // upper bound.
        val dataDefinition: TripDataDescription = tripRepository.getDataDescription()
        val maxRange: Distance = dataDefinition.maxDistance
        val defaultFrom = 0.0.kilometers
        val defaultTo = maxRange

        // Each bound falls back independently. With no filter and a 25 km maximum, the result is 0
        // km to 25 km. With a filter, both of its values replace the defaults.
        return ModifierViewRepresentation.TripDistance(
            maxRange,
            filter?.from ?: defaultFrom,
            filter?.to ?: defaultTo
        )
    }

    private suspend fun createDurationFilterRepresentation(modifiers: List<ItemModifier>): ModifierViewRepresentation {
        val filter = modifiers.filterIsInstance<ItemModifier.Duration>().firstOrNull()

        val dataDefinition: TripDataDescription = tripRepository.getDataDescription()
        val maxRange: Duration = dataDefinition.maxDuration
        // Same fallback as distance, measured in time. For example, no filter and a 90-minute
        // maximum give 0 to 90 minutes.
        val defaultFrom = 0.minutes
        val defaultTo = maxRange

        return ModifierViewRepresentation.TripDuration(
            maxRange,
            filter?.from ?: defaultFrom,
            filter?.to ?: defaultTo
        )
    }

    private fun createDurationRepresentation(modifiers: List<ItemModifier>) =
        (ItemModifier.Sort.Duration(true)).let {
            ModifierViewRepresentation.Simple(
                modifiers.contains(it),
                it,
                R.string.sort_by_duration
            )
        }

    private fun createLengthRepresentation(modifiers: List<ItemModifier>) =
        (ItemModifier.Sort.Length(true)).let {
            ModifierViewRepresentation.Simple(
                modifiers.contains(it),
                it,
                R.string.sort_by_length
            )
        }
}
