/*
 * Defines the modifier values as a sealed hierarchy, so a when over ItemModifier can cover every
 * case. The cases are data classes, objects or nested sealed groups holding plain values. Cases
 * built on a list override isValid to reject an empty one, and the nested Sort branch adds a
 * direction flag. Two internal parcelers write the library distance and duration types carried by
 * the Distance and Duration cases: a double of meters and an ISO-8601 string. The companion builds
 * a user-location sort only from a successful location state.
 */
package pl.norririo.treespot.guideCommon.modifier

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler
import kotlinx.serialization.Serializable
import pl.norririo.library.android_utils_library.location.toLatLngAlt
import pl.norririo.library.coroutineLocation.state.LocationState
import pl.norririo.framework.core_database.types.MultimediaType
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.latLngAlt.LatLngAltParceler
import pl.norririo.library.units.distance.meters
import pl.norririo.treespot.guideCommon.item.ItemId

/**
 * A filter or an order applied to lists of places, trips and events
 * (turned into SQL by `SqlItemModifierCreator`, or applied to loaded lists).
 */
@Serializable
sealed class ItemModifier : Parcelable {

    /** A modifier with an empty list of values would give an invalid `IN ()` clause. */
    open fun isValid(): Boolean = true

    companion object {
        /** Sorts by the distance from the user, when [locationState] holds the user's location. */
        fun create(locationState: LocationState): ItemModifier? =
            (locationState as? LocationState.Success)?.let { Sort.UserLocation(it.toLatLngAlt()) }
    }

    @Parcelize
    @Serializable
    data class Recommended(val inclusive: Boolean) : ItemModifier()

    @Parcelize
    @Serializable
    data class WithPublicCategory(val inclusive: Boolean) : ItemModifier()

    /**
     * Inside ItemModifier the bare name Category means this nested class, so the list's element
     * type needs its full package name.
     */
    @Parcelize
    @Serializable
    data class Category(
        val categories: List<pl.norririo.treespot.guideCommon.category.Category.Child>
    ) : ItemModifier() {
        override fun isValid(): Boolean = categories.isNotEmpty()
    }

    @Parcelize
    @Serializable
    data class CategoryIds(val ids: List<Int>) : ItemModifier() {
        override fun isValid(): Boolean = ids.isNotEmpty()
    }

    @Parcelize
    @Serializable
    data class ExcludeCategoryIds(val ids: List<Int>) : ItemModifier() {
        override fun isValid(): Boolean = ids.isNotEmpty()
    }

    /**
     * The nested name Distance hides the library Distance type here, so the fields use its full
     * name. TypeParceler makes Parcelize write those fields through DistanceParceler below.
     */
    @Parcelize
    @TypeParceler<pl.norririo.library.units.distance.Distance, DistanceParceler>
    @Serializable
    data class Distance(
        val from: pl.norririo.library.units.distance.Distance,
        val to: pl.norririo.library.units.distance.Distance
    ) : ItemModifier()

    /**
     * As with Distance, the nested name hides kotlin.time.Duration, so the full name is used, and
     * Parcelize writes these fields through DurationParceler.
     */
    @Parcelize
    @TypeParceler<kotlin.time.Duration, DurationParceler>
    @Serializable
    data class Duration(val from: kotlin.time.Duration, val to: kotlin.time.Duration) : ItemModifier()

    @Parcelize
    @Serializable
    data class Difficulty(val difficulty: TripDifficulty) : ItemModifier()

    @Parcelize
    @Serializable
    data class Name(val name: String) : ItemModifier()

    @Parcelize
    @Serializable
    data class Limit(val limit: Int) : ItemModifier()

    @Parcelize
    @Serializable
    data class Id(val itemId: ItemId) : ItemModifier()

    @Parcelize
    @Serializable
    data class Ids(val itemIds: List<ItemId>) : ItemModifier() {
        override fun isValid(): Boolean = itemIds.isNotEmpty()
    }

    @Parcelize
    @Serializable
    data class WithMultimedia(val multimediaType: List<MultimediaType>) : ItemModifier() {
        /**
         * Lets callers pass types directly, so WithMultimedia(a, b) holds listOf(a, b). Calling it
         * with no types gives a modifier whose isValid is false.
         */
        constructor(vararg multimediaType: MultimediaType) : this(multimediaType.toList())

        override fun isValid(): Boolean = multimediaType.isNotEmpty()
    }

    @Parcelize
    @Serializable
    data class EnumParam(val id: Int, val value: String) : ItemModifier()

    @Parcelize
    @Serializable
    data class EnumParamValues(val id: Int, val values: List<String>) : ItemModifier() {
        override fun isValid(): Boolean = values.isNotEmpty()
    }

    @Parcelize
    @Serializable
    data class BooleanParam(val id: Int, val value: Boolean) : ItemModifier()

    @Parcelize
    @Serializable
    data class FloatRangeParam(val id: Int, val startValue: Double, val endValue: Double) : ItemModifier()

    @Parcelize
    @Serializable
    data class IntRangeParam(val id: Int, val startValue: Int, val endValue: Int) : ItemModifier()

    /**
     * Rating holds no state, so equals treats any two instances as equal. hashCode comes from the
     * class, so equal instances also share a hash code, as the equals contract requires.
     */
    @Parcelize
    @Serializable
    class Rating : ItemModifier() {
        override fun equals(other: Any?): Boolean = other is Rating

        override fun hashCode(): Int = javaClass.hashCode()
    }

    @Parcelize
    @Serializable
    object Favourites : ItemModifier()

    @Parcelize
    @Serializable
    object WithPosition : ItemModifier()

    /**
     * Two start-date filters: FromTo carries both bounds, From only the lower one.
     */
    sealed class StartDate : ItemModifier() {

        @Parcelize
        data class FromTo(val dateFrom: Date, val dateTo: Date) : StartDate()

        @Parcelize
        data class From(val dateFrom: Date) : StartDate()
    }

    @Parcelize
    data class DateFromTo(val dateFrom: Date, val dateTo: Date) : ItemModifier()

    /**
     * Each relation filter is keyed by the ItemId of the item the results relate to.
     */
    @Serializable
    sealed class Related : ItemModifier() {

        @Parcelize
        @Serializable
        data class TripsRelatedToPlace(val placeId: ItemId) : Related()

        @Parcelize
        @Serializable
        data class PlacesRelatedToEvent(val eventId: ItemId) : Related()
    }

    /**
     * Every sort exposes ascending. All subclasses except UserLocation and EventsByMinDays take it
     * as a constructor parameter.
     */
    @Serializable
    sealed class Sort : ItemModifier() {

        abstract val ascending: Boolean

        @Parcelize
        @Serializable
        data class Name(override val ascending: Boolean) : Sort()

        @Parcelize
        @Serializable
        data class StartDate(override val ascending: Boolean) : Sort()

        @Parcelize
        @Serializable
        data class ModifyDate(override val ascending: Boolean) : Sort()

        @Parcelize
        @Serializable
        data class CreateDate(override val ascending: Boolean) : Sort()

        @Parcelize
        @TypeParceler<LatLngAlt, LatLngAltParceler>
        @Serializable
        data class UserLocation(val latLngAlt: LatLngAlt) : Sort() {
            /**
             * The direction is fixed rather than passed in; it is always ascending.
             */
            override val ascending: Boolean get() = true
        }

        /** Events ending within [minDays] days after [date] first. */
        @Parcelize
        data class EventsByMinDays(val date: Date, val minDays: Int) : Sort() {
            override val ascending: Boolean get() = true
        }

        @Parcelize
        @Serializable
        data class Length(override val ascending: Boolean) : Sort()

        @Parcelize
        @Serializable
        data class Duration(override val ascending: Boolean) : Sort()

        @Parcelize
        @Serializable
        data class Weight(override val ascending: Boolean) : Sort()

        @Parcelize
        @Serializable
        data class Recommended(override val ascending: Boolean) : Sort()

        @Parcelize
        @Serializable
        data class Category(override val ascending: Boolean) : Sort()

        @Parcelize
        @Serializable
        data class Rating(override val ascending: Boolean) : Sort()
    }

    /**
     * A distance crosses a parcel as a single double of meters. For example, a distance whose
     * inMeters is 1500.0 is written as 1500.0 and read back as 1500.0.meters.
     */
    internal object DistanceParceler : Parceler<pl.norririo.library.units.distance.Distance> {
        override fun create(parcel: Parcel) = parcel.readDouble().meters

        /**
         * Writes exactly one double, matching the single readDouble in create; the two must stay
         * in the same order and count.
         */
        override fun pl.norririo.library.units.distance.Distance.write(parcel: Parcel, flags: Int) {
            parcel.writeDouble(inMeters)
        }
    }

    internal object DurationParceler : Parceler<kotlin.time.Duration> {
        /**
         * A duration of 90 minutes is written as "PT1H30M" and parsed back to the same value. The
         * !! throws if the slot holds null, and write always puts a string there.
         */
        override fun create(parcel: Parcel) = kotlin.time.Duration.parseIsoString(parcel.readString()!!)

        override fun kotlin.time.Duration.write(parcel: Parcel, flags: Int) {
            parcel.writeString(toIsoString())
        }
    }
}
