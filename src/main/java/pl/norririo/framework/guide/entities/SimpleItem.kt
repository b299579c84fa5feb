/*
 * Defines a parcelable guide item that adds a conversion to SimpleTrip, identity-based equality
 * and a set of sort comparators to the shared item contract. Each comparator wraps a lambda over
 * one property, with a display label read from string resources. The companion also rebuilds a
 * SimpleItem from any AbstractSimpleItem. This is how lists of mixed item types are normalised and
 * then sorted.
 */
package pl.norririo.framework.guide.entities

import android.os.Parcel
import android.os.Parcelable

import com.google.android.gms.maps.model.LatLng

import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

import pl.norririo.framework.core_treespot_framework.collectionSort.CollectionComparator
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.guide.R
import pl.norririo.framework.guide.entities.abstractEntities.AbstractSimpleItem

@Parcelize
data class SimpleItem(
        override var id: Int,
        override var categoryId: Int = 0,
        override var name: String = "",            // nazwa elementu
        override var address: String = "",         // ulica (i numer)
        override var city: String = "",            // skl. z kodu pocztowego oraz miejscowości
        override var recommended: Int = 0,
        override val distanceFromUser: String = "", // odleglość od użytkownika (skl. z liczby i umownego "m", "km", w zależności od odleglości)
        override val numberDistanceFromUser: Long = -1, // odleglość od użytkownika (w metrach w postaci liczbowej) , -1 oznacza że nie ma informacji o tej odległości
        override var position: LatLng? = null,     // pozycja na mapie
        override var photoId: Int = -1,            // identyfikator zdjęcia, -1 oznacza ze nie ma zdjęcia
        override var weight: Int = -1,             // waga (steruje kolejnością), -1 oznacza ze nie ma wagi
        @Transient override val customAttributes: @RawValue HashMap<String, Any> = HashMap()
) : AbstractSimpleItem() {

    override val itemName get() = name

    override val itemLatitude get() = latitude

    override val itemLongitude get() = longitude

    /**
     * Copies every constructor property by name into a SimpleTrip with the same id, so the trip
     * keeps the item's distance, position, photo and weight values.
     */
    fun asSimpleTrip() = SimpleTrip(
            id,
            distanceFromUser = distanceFromUser,
            categoryId = categoryId,
            name = name,
            address = address,
            city = city,
            recommended = recommended,
            numberDistanceFromUser = numberDistanceFromUser,
            position = position,
            photoId = photoId,
            weight = weight,
            customAttributes = customAttributes
    )

    /**
     * Two items are equal only when the superclass check passes and their ids match, so properties
     * such as name or distance are ignored even though this is a data class.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SimpleItem) return false
        if (!super.equals(other)) return false

        if (id != other.id) return false

        return true
    }

    /**
     * Combines the superclass hash with id using the multiplier 31, which matches the fields
     * compared in equals.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + id
        return result
    }



    companion object {

        /**
         * The labels are read from TreespotApplication.application when these properties are
         * initialised, so the application instance must already exist by then.
         */
        val nameComparator = CollectionComparator<SimpleItem>(
                TreespotApplication.application.getString(R.string.sort_by_name),
                1,
                false
        ) { o1, o2 -> o1.name.compareTo(o2.name) }

        // Items without a known distance (-1) are sorted last
        val distanceComparator = CollectionComparator<SimpleItem>(
                TreespotApplication.application.getString(R.string.sort_by_distance_from_current_location),
                2,
                false
        ) { o1, o2 ->
            val a1 = if (o1.numberDistanceFromUser == -1L) Long.MAX_VALUE else o1.numberDistanceFromUser
            // For example, 500 and -1 become 500 and Long.MAX_VALUE, so the comparison is
            // negative, and two unknown distances compare as equal.
            val a2 = if (o2.numberDistanceFromUser == -1L) Long.MAX_VALUE else o2.numberDistanceFromUser
            a1.compareTo(a2)
        }

        /**
         * An unweighted item (-1) compares lower than any item with a weight of zero or more.
         */
        val weightComparator = CollectionComparator<SimpleItem>(
                TreespotApplication.application.getString(R.string.sort_by_weight),
                3,
                false
        ) { o1, o2 -> o1.weight.compareTo(o2.weight) }

        /**
         * Returns the comparators in the order name, distance, weight.
         */
        fun getComparators() = listOf(
                nameComparator,
                distanceComparator,
                weightComparator
        )

        fun fromAbstractSimpleItem(abstractSimpleItem: AbstractSimpleItem): SimpleItem {
            with(abstractSimpleItem) {
                // Arguments are positional, so they must follow the constructor's parameter order,
                // because swapping two Int or String parameters would still compile.
                return SimpleItem(
                        id,
                        categoryId,
                        name,
                        address,
                        city,
                        recommended,
                        distanceFromUser,
                        numberDistanceFromUser,
                        position,
                        photoId,
                        weight,
                        customAttributes
                )
            }
        }
    }

}
