/*
 * Orders two SimpleTrip values by weight with the heaviest first, because the second item's weight
 * is compared against the first's.
 */
package pl.norririo.framework.guide.entities

@Suppress("MemberVisibilityCanBePrivate")
internal object SimpleTripCompanionWeightComparatorClosure : (SimpleTrip, SimpleTrip) -> Int {

    // Descending by weight
    override fun invoke(item1: SimpleTrip, item2: SimpleTrip): Int =
        item2.weight.compareTo(item1.weight)
}
