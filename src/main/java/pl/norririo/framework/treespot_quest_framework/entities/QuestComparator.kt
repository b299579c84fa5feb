/*
 * Provides two sort orders for quests, by name and by distance from the user, each a
 * CollectionComparator with a localized label and id, offered together with name first.
 */
package pl.norririo.framework.treespot_quest_framework.entities

import pl.norririo.framework.core_treespot_framework.collectionSort.CollectionComparator
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.treespot_quest_framework.R

object QuestComparator {
    /**
     * The getter builds a new list on every read.
     */
    val comparators: List<CollectionComparator<Quest>>
        get() = listOf(nameComparator, distanceComparator)
    val distanceComparator = CollectionComparator<Quest>(
        name = TreespotApplication.application.getString(R.string.sort_by_distance_from_current_location),
        id = 2,
        false
    ) { o1, o2 ->
        // An unknown distance (-1) sorts after every known one
        val o1Distance = if (o1.numberDistanceFromUser != -1L) o1.numberDistanceFromUser else Long.MAX_VALUE
        // For example, distances 300, -1 and 50 sort as 50, 300, then the unknown; two unknowns
        // compare equal.
        val o2Distance = if (o2.numberDistanceFromUser != -1L) o2.numberDistanceFromUser else Long.MAX_VALUE
        o1Distance.compareTo(o2Distance)
    }
    /**
     * String.compareTo is case-sensitive, so "Zebra" sorts before "apple".
     */
    val nameComparator = CollectionComparator<Quest>(
        name = TreespotApplication.application.getString(R.string.sort_by_name),
        id = 1,
        false
    ) { o1, o2 ->
        o1.name.compareTo(o2.name)
    }
}
