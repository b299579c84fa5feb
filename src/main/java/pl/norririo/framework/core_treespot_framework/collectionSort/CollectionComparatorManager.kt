/*
 * Looks up comparators by id, so a stored sort option can be turned back into a comparator that
 * carries the option's direction.
 */
package pl.norririo.framework.core_treespot_framework.collectionSort

import pl.norririo.library.baseEntity.IdentifiableEntity

class CollectionComparatorManager<T: IdentifiableEntity>(
    comparatorList: List<CollectionComparator<in T>>
) {
    /**
     * This unchecked cast holds because a comparator that accepts a supertype of T also accepts
     * any T.
     */
    private val comparatorList: List<CollectionComparator<T>> = comparatorList
            as List<CollectionComparator<T>>

    fun getByCollectionSortOption(collectionSortOption: CollectionSortOption): CollectionComparator<T>?{
        // The copy applies the option's reversed flag without changing the shared list entry.
        return getById(collectionSortOption.id)?.copy(reversed = collectionSortOption.reversed)
    }

    /**
     * The first entry with a matching id wins, and null means no entry has that id.
     */
    fun getById(id: Int): CollectionComparator<T>?{
        comparatorList.forEach {
            if (it.id == id){
                return it
            }
        }
        return null
    }

}
