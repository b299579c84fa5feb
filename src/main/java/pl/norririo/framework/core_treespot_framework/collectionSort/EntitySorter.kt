/*
 * Sorts a list of entities in place with an ordered chain of comparators, where the first decides
 * and later ones only break ties. A list passed to sort replaces the stored list, so a later call
 * without an argument sorts that same list again.
 */
package pl.norririo.framework.core_treespot_framework.collectionSort

import pl.norririo.library.baseEntity.IdentifiableEntity

class EntitySorter<T : IdentifiableEntity> {

    var sortComparators: List<Comparator<T>> = ArrayList()

    var list: MutableList<T> = ArrayList()
    fun sort(toSort: MutableList<T>? = null
    ): MutableList<T> {
        // A null argument keeps the list stored from an earlier call.
        toSort?.let { list = it }
        if (sortComparators.isEmpty()) return list
        val comparator = if (sortComparators.size > 1)
            combineComparators(sortComparators)
        else sortComparators[0]
        list.sortWith(comparator)
        return list
    }

    /**
     * For example, [byName, byDate] becomes byName.then(byDate), so byDate only orders entities
     * with equal names.
     */
    private fun combineComparators(sortComparators: List<Comparator<T>>): Comparator<T> {
        var resultComparator: Comparator<T> = sortComparators[0]
        for (i in 1 until sortComparators.size) {
            resultComparator = resultComparator.then(sortComparators[i])
        }
        return resultComparator
    }

}
