/*
 * Three parcelable load policies, for places, trips and events. Each carries its own list of
 * ItemModifiers.
 */
package pl.norririo.treespot.guideCommon.cumulativeMap

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import pl.norririo.treespot.guideCommon.modifier.ItemModifier

/** A kind of item the cumulative map shows, narrowed by [modifiers]. */
sealed class CumulativeMapLoadPolicy : Parcelable {

    /**
     * Each case stores its modifiers in the primary constructor, so they take part in equality and
     * parceling.
     */
    abstract val modifiers: List<ItemModifier>

    @Parcelize
    data class Places(override val modifiers: List<ItemModifier>) : CumulativeMapLoadPolicy() {
        // Lets callers write Places(a, b) instead of building a list; with no arguments the policy
        // has an empty modifier list.
        constructor(vararg modifiers: ItemModifier) : this(modifiers.toList())
    }

    @Parcelize
    data class Trip(override val modifiers: List<ItemModifier>) : CumulativeMapLoadPolicy() {
        constructor(vararg modifiers: ItemModifier) : this(modifiers.toList())
    }

    @Parcelize
    data class Events(override val modifiers: List<ItemModifier>) : CumulativeMapLoadPolicy() {
        constructor(vararg modifiers: ItemModifier) : this(modifiers.toList())
    }
}
