/*
 * Plain JUnit checks of how SearchComparator matches a query against text, and of the sorting
 * helpers. The sorting checks use a small Place entity with a name and a rating. No Android
 * runtime is needed, so there is no test runner.
 */
package pl.norririo.framework.core_treespot_framework.filterAndSort

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import pl.norririo.framework.core_treespot_framework.collectionSort.CollectionComparator
import pl.norririo.framework.core_treespot_framework.collectionSort.CollectionComparatorManager
import pl.norririo.framework.core_treespot_framework.collectionSort.CollectionSortOption
import pl.norririo.framework.core_treespot_framework.collectionSort.EntitySorter
import pl.norririo.library.baseEntity.Entity

class FilterAndSortTest {

    private class Place(id: Int, val name: String, val rating: Int) : Entity(id)

    @Test
    fun searchIgnoresPolishLettersAndCase() {
        /**
         * Polish diacritics match their plain forms in either direction, whatever the case: "zolw"
         * finds "Żółw", and "ŁÓDŹ" finds "łodz".
         */
        assertTrue(SearchComparator.compare("zolw", "Żółw błotny"))
        assertTrue(SearchComparator.compare("ŁÓDŹ", "Stara łodz rybacka"))
        assertTrue(SearchComparator.compare("jezioro", "Jezioro Śniardwy"))
    }

    @Test
    fun everySearchWordMustMatchSomeWord() {
        // Each query word only needs to be part of some text word, and repeated spaces are
        // ignored. "mamry" matches no word, so the whole query fails.
        assertTrue(SearchComparator.compare("sniard  jez", "Jezioro Śniardwy"))
        assertFalse(SearchComparator.compare("jezioro mamry", "Jezioro Śniardwy"))
        // A query of only spaces has no words, so nothing can fail and it matches.
        assertTrue(SearchComparator.compare("   ", "Jezioro Śniardwy"))
    }

    @Test
    fun sorterAppliesTheComparatorsInTurn() {
        val places = mutableListOf(Place(1, "Mikołajki", 3), Place(2, "Ruciane", 5), Place(3, "Kadzidłowo", 5))
        val sorter = EntitySorter<Place>().apply {
            sortComparators = listOf(compareByDescending { it.rating }, compareBy { it.name })
        }

        // Rating descending puts the two 5s first, and name then orders them. Kadzidłowo (3) comes
        // before Ruciane (2), followed by Mikołajki (1).
        assertEquals(listOf(3, 2, 1), sorter.sort(places).map { it.id })
    }

    @Test
    fun sortOptionPicksItsComparatorWithItsDirection() {
        val byName = CollectionComparator<Place>("name", 1, false) { l, r -> l.name.compareTo(r.name) }
        val byRating = CollectionComparator<Place>("rating", 2, false) { l, r -> l.rating.compareTo(r.rating) }
        val manager = CollectionComparatorManager(listOf(byName, byRating))

        // The option's id 2 selects byRating, and its true flag is expected to come back as
        // reversed. An id with no comparator, such as 3, gives null.
        val picked = manager.getByCollectionSortOption(CollectionSortOption("rating", 2, true))!!

        assertEquals(2, picked.id)
        assertTrue(picked.reversed)
        assertEquals(null, manager.getById(3))
    }
}
