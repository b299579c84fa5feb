/*
 * Models each kind of filter control as a sealed family of immutable data classes, each holding
 * what the UI needs to draw it plus its current selection. Every variant implements
 * getWithDefaultState, which returns a reset copy instead of mutating. Only Simple and Category
 * read the passed defaults. EnumParam, TripDistance, TripDuration and Difficulty ignore them and
 * reset to an empty selection, a full range or a fixed option.
 */
package pl.norririo.treespot.guideCommon.modifier.viewRepresentation

import androidx.annotation.StringRes
import kotlin.time.Duration.Companion.minutes
import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.distance.kilometers
import pl.norririo.treespot.guideCommon.category.CategoryHierarchy
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.TripDifficulty
import pl.norririo.treespot.guideCommon.parameter.Parameter
import pl.norririo.treespot.guideCommon.parameter.checkable.CheckableEnumParamOption

sealed class ModifierViewRepresentation {

    data class Simple(
        val isApplied: Boolean,
        val itemModifier: ItemModifier,
        @StringRes val nameResource: Int
    ) : ModifierViewRepresentation() {
        override fun getWithDefaultState(defaultModifiers: List<ItemModifier>): ModifierViewRepresentation {
            // Applied exactly when an equal modifier is in the defaults, so the result depends on
            // ItemModifier equality; an empty defaults list always gives false.
            return copy(isApplied = defaultModifiers.contains(itemModifier))
        }
    }

    data class Category(
        val categoryHierarchy: CategoryHierarchy,
        val selectedCategories: List<pl.norririo.treespot.guideCommon.category.Category.Child>
    ) : ModifierViewRepresentation() {
        override fun getWithDefaultState(defaultModifiers: List<ItemModifier>): ModifierViewRepresentation {
            // Selected categories come from the first category modifier among the defaults, if any
            val categories = defaultModifiers.filterIsInstance<ItemModifier.Category>()
                .firstOrNull()?.categories ?: emptyList()
            // With no category modifier among the defaults, the selection becomes empty rather
            // than keeping the current one.
            return copy(selectedCategories = categories)
        }
    }

    data class EnumParam(
        val param: Parameter.Enum,
        val selectedOptions: List<Parameter.Enum.Option>
    ) : ModifierViewRepresentation() {
        /**
         * Built in the order of param.options, so options [A, B, C] with selected [B] give A
         * unchecked, B checked and C unchecked. It is not part of equals, but copy rebuilds it
         * because copy calls the constructor.
         */
        val checkableEnumParamOptions: List<CheckableEnumParamOption> = param.options.map {
            CheckableEnumParamOption(
                it,
                it in selectedOptions
            )
        }

        override fun getWithDefaultState(defaultModifiers: List<ItemModifier>): ModifierViewRepresentation {
            // Defaults are ignored here, and the empty selection leaves every option unchecked.
            return EnumParam(param, emptyList())
        }
    }

    data class TripDistance(
        val longestTripDistance: Distance,
        val pickedFrom: Distance,
        val pickedTo: Distance
    ) : ModifierViewRepresentation() {
        override fun getWithDefaultState(defaultModifiers: List<ItemModifier>): ModifierViewRepresentation {
            // Resets to the whole span, so a longest trip of 12 km gives 0 km to 12 km.
            return copy(pickedFrom = 0.0.kilometers, pickedTo = longestTripDistance)
        }
    }

    data class TripDuration(
        val longestTripDuration: kotlin.time.Duration,
        val pickedFrom: kotlin.time.Duration,
        val pickedTo: kotlin.time.Duration
    ) : ModifierViewRepresentation() {
        override fun getWithDefaultState(defaultModifiers: List<ItemModifier>): ModifierViewRepresentation {
            // Resets to the whole span, for example 0 to 90 minutes when the longest trip lasts 90
            // minutes.
            return copy(pickedFrom = 0.minutes, pickedTo = longestTripDuration)
        }
    }

    data class Difficulty(
        val pickedOption: TripDifficulty
    ) : ModifierViewRepresentation() {
        override fun getWithDefaultState(defaultModifiers: List<ItemModifier>): ModifierViewRepresentation {
            // Always resets to UNDEFINED, whatever the defaults contain.
            return copy(pickedOption = TripDifficulty.UNDEFINED)
        }
    }

    /** Returns this representation reset to the state implied by [defaultModifiers]. */
    abstract fun getWithDefaultState(
        defaultModifiers: List<ItemModifier>
    ): ModifierViewRepresentation
}
