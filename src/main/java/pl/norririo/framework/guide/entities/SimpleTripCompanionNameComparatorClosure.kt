/*
 * Orders two SimpleTrip values by name, using case-sensitive lexicographic String comparison.
 */
package pl.norririo.framework.guide.entities

@Suppress("MemberVisibilityCanBePrivate")
internal object SimpleTripCompanionNameComparatorClosure : (SimpleTrip, SimpleTrip) -> Int {

    override fun invoke(item1: SimpleTrip, item2: SimpleTrip): Int =
        item1.name.compareTo(item2.name)
}
