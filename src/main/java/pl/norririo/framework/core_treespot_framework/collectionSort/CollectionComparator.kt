/*
 * Holds a comparator for entities with a display name, id and reversed flag; the comparator
 * function is not part of the sort option it creates.
 */
package pl.norririo.framework.core_treespot_framework.collectionSort

import pl.norririo.library.baseEntity.IdentifiableEntity

data class CollectionComparator<T : IdentifiableEntity>(
    var name: String,
    val id: Int,
    val reversed: Boolean,
    val comparator: (T, T) -> Int
){
    fun createCollectionSortOption(): CollectionSortOption{
        return CollectionSortOption(name, id, reversed)
    }
}
