/*
 * Holds one trip's length, two durations, difficulty and location data, and turns it into a
 * SimpleItem, a Parcel, or a sort order. writeToParcel and Creator.createFromParcel share one
 * fixed field sequence, so the two must change together. The companion holds the CREATOR that
 * Android uses to rebuild trips, plus six comparators whose labels come from string resources.
 * getComparators gathers the comparators into a list, and reading it also builds the lazily
 * created distance comparator.
 */
package pl.norririo.framework.guide.entities

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import pl.norririo.framework.core_treespot_framework.collectionSort.CollectionComparator
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.guide.R
import pl.norririo.framework.guide.entities.abstractEntities.AbstractSimpleItem

/**
 * The equals and hashCode overrides below replace the data-class versions, so distance, duration
 * and the other fields here play no part in equality beyond what super.equals checks.
 */
data class SimpleTrip(
    override var id: Int,
    var distance: Double = 0.0,
    var duration: Duration = Duration.ZERO,
    var reversed_duration: Duration = Duration.ZERO,
    var difficulty: Int = 0,
    override val distanceFromUser: String = "",
    override var categoryId: Int = 0,
    override var name: String = "",
    override var address: String = "",
    override var city: String = "",
    override var recommended: Int = 0,
    override val numberDistanceFromUser: Long = -1,
    override var position: LatLng? = null,
    override var photoId: Int = -1,
    override var weight: Int = -1,
    override val customAttributes: HashMap<String, Any> = HashMap()

) : AbstractSimpleItem(), Parcelable {
    /**
     * The item getters expose name and the latitude and longitude properties under the base
     * class's names; latitude and longitude are not declared in this class.
     */
    override val itemName: String get() {
        return name
    }

    override val itemLatitude: Double get() {
        return latitude
    }

    override val itemLongitude: Double get() {
        return longitude
    }

    /**
     * Passes distance, category and id to the application settings and returns the result; the
     * duration field is not updated.
     */
    fun calculateTripDuration() =
        TreespotApplication.settings.calculateTripDuration(
            distance,
            categoryId,
            id
        )

    /**
     * Copies only the fields shared with SimpleItem, so distance, duration, reversed_duration and
     * difficulty are lost in the result.
     */
    fun asSimpleItem() =
        SimpleItem(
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

    /**
     * Equality needs super.equals to pass and the ids to match, so two trips with the same id but
     * different distances can still be equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SimpleTrip) return false
        if (!super.equals(other)) return false
        return id == other.id
    }

    override fun hashCode(): Int {
        // Mixes the base hash with id so that objects equal under equals also get equal hash
        // codes.
        return 31 * super.hashCode() + id
    }

    /**
     * The write order here is the wire format that createFromParcel reads back by position.
     * Inserting or reordering a field without the same change there shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeDouble(distance)
        // A Duration is stored as a whole number of nanoseconds in a Long and rebuilt from that
        // count on read.
        parcel.writeLong(duration.toLong(DurationUnit.NANOSECONDS))
        parcel.writeLong(reversed_duration.toLong(DurationUnit.NANOSECONDS))
        parcel.writeInt(difficulty)
        parcel.writeString(distanceFromUser)
        parcel.writeInt(categoryId)
        parcel.writeString(name)
        parcel.writeString(address)
        parcel.writeString(city)
        parcel.writeInt(recommended)
        parcel.writeLong(numberDistanceFromUser)
        parcel.writeParcelable(position, flags)
        parcel.writeInt(photoId)
        parcel.writeInt(weight)
        // The entry count goes first so the reader knows how many key and value pairs follow. Each
        // value is written with writeValue, so it must be a type Parcel can write.
        parcel.writeInt(customAttributes.size)
        for ((key, value) in customAttributes.entries) {
            parcel.writeString(key)
            parcel.writeValue(value)
        }
    }


    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "SimpleTrip(id=$id, distance=$distance, duration=$duration, reversed_duration=$reversed_duration, difficulty=$difficulty, distanceFromUser=$distanceFromUser, categoryId=$categoryId, name=$name, address=$address, city=$city, recommended=$recommended, numberDistanceFromUser=$numberDistanceFromUser, position=$position, photoId=$photoId, weight=$weight, customAttributes=$customAttributes)"
    }

    class Creator : Parcelable.Creator<SimpleTrip> {
        override fun createFromParcel(parcel: Parcel): SimpleTrip {
            // Constructor arguments are positional and mirror the write sequence. A null string
            // read from the parcel becomes an empty string.
            return SimpleTrip(
                parcel.readInt(),
                parcel.readDouble(),
                parcel.readLong().toDuration(DurationUnit.NANOSECONDS),
                parcel.readLong().toDuration(DurationUnit.NANOSECONDS),
                parcel.readInt(),
                parcel.readString() ?: "",
                parcel.readInt(),
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readInt(),
                parcel.readLong(),
                parcel.readParcelable(SimpleTrip::class.java.classLoader),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt().let { size ->
                    HashMap<String, Any>(size).apply {
                        // Reads exactly size pairs. A null key fails the !! check, and a null
                        // value fails the cast to Any.
                        repeat(size) {
                            put(parcel.readString()!!, parcel.readValue(SimpleTrip::class.java.classLoader) as Any)
                        }
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<SimpleTrip?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a plain static field, which is where Android looks for a
         * Parcelable's creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<SimpleTrip> = Creator()

        val nameComparator =
            CollectionComparator<SimpleTrip>(
                TreespotApplication.application.getString(R.string.sort_by_name),
                1, false, comparator = SimpleTripCompanionNameComparatorClosure
            )

        // trips without a known length are sorted last
        val lengthComparator =
            CollectionComparator<SimpleTrip>(
                TreespotApplication.application.getString(R.string.sort_by_length),
                2, false,
                comparator = { lhs, rhs ->
                    (if (lhs.distance == 0.0) Double.MAX_VALUE else lhs.distance).compareTo(
                        if (rhs.distance == 0.0) Double.MAX_VALUE else rhs.distance
                    )
                }
            )

        /**
         * Compares durations as seconds in ascending order. Unlike length, a zero duration is not
         * pushed to the end, so trips without a duration come first.
         */
        val durationComparator =
            CollectionComparator<SimpleTrip>(
                TreespotApplication.application.getString(R.string.sort_by_duration),
                3, false,
                comparator = { lhs, rhs ->
                    lhs.duration.toDouble(DurationUnit.SECONDS)
                        .compareTo(rhs.duration.toDouble(DurationUnit.SECONDS))
                }
            )

        /**
         * Sorts in ascending order of the raw difficulty integer.
         */
        val difficultyComparator =
            CollectionComparator<SimpleTrip>(
                TreespotApplication.application.getString(R.string.sort_by_difficulty),
                4, false, comparator = { lhs, rhs ->
                    lhs.difficulty.compareTo(rhs.difficulty)
                })

        // trips with an unknown distance from the user (-1) are sorted last
        val distanceComparator by lazy {
            // Created on first access. -1 is mapped to Long.MAX_VALUE, so distances 800, -1 and
            // 120 sort as 120, 800, -1.
            CollectionComparator<SimpleTrip>(
                TreespotApplication.application.getString(R.string.sort_by_distance_from_current_location),
                5, false, comparator = { lhs, rhs ->
                    (if(lhs.numberDistanceFromUser == -1L) Long.MAX_VALUE else lhs.numberDistanceFromUser).compareTo(if(rhs.numberDistanceFromUser == -1L) Long.MAX_VALUE else rhs.numberDistanceFromUser)
                })
        }


        /**
         * Builds a new list on each call, in the order name, length, duration, difficulty,
         * distance, weight. Callers may change the list without touching the shared comparator
         * objects, and reading distanceComparator here builds it if it does not exist yet.
         */
        fun getComparators(): MutableList<CollectionComparator<SimpleTrip>> = mutableListOf<CollectionComparator<SimpleTrip>>().apply {
            add(nameComparator)
            add(lengthComparator)
            add(durationComparator)
            add(difficultyComparator)
            add(distanceComparator)
            add(weightComparator)
        }
        /**
         * Ordering comes from SimpleTripCompanionWeightComparatorClosure, in the same way
         * nameComparator uses its own closure.
         */
        val weightComparator=
            CollectionComparator<SimpleTrip>(
                TreespotApplication.application.getString(R.string.sort_by_weight),
                6, false,
                comparator = SimpleTripCompanionWeightComparatorClosure
            )
    }

}
