/*
 * Plain parcelable entity for a quest level, holding an id, a minimum value and a name.
 */
package pl.norririo.framework.treespot_quest_framework.entities

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import pl.norririo.library.baseEntity.Entity

@Parcelize
data class QuestLevel(
    override var id: Int,
    var minValue: Int = 0,
    var name: String = "") : Entity(id), Parcelable
