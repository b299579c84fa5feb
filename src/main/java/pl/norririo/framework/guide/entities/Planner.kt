/*
 * Parcelable planner identified only by id, which defaults to -1; equality compares ids and skips
 * the Entity base.
 */
package pl.norririo.framework.guide.entities

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import pl.norririo.library.baseEntity.Entity

@Parcelize
data class Planner(override val id: Int = -1) : Entity(id), Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Planner) return false

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        // The id itself is the hash, so equal planners hash equally.
        return id
    }
}
