/*
 * Trip holds a route's distance, two durations and difficulty, alongside the name, position,
 * category and description inherited from AbstractItem. It moves between Android components as a
 * Parcelable: writeToParcel writes its fields in one fixed order, and Creator reads them back in
 * that same order. Durations cross the parcel as nanosecond Longs. The params map crosses as a
 * count followed by its entries.
 */
package pl.norririo.framework.guide.entities

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import pl.norririo.framework.guide.entities.abstractEntities.AbstractItem

class Trip internal constructor(
    override var id: Int,
    var distance: Double = 0.0,
    var duration: Duration = 0.minutes,
    var reversed_duration: Duration = 0.minutes,
    var difficulty: Int = 0
) : AbstractItem() {

    override val itemName get() = name

    override val itemLatitude get() = latitude

    override val itemLongitude get() = longitude

    /**
     * Each key maps to an Int paired with a String, and this map is the only variable-length part
     * of the parcel.
     */
    val params = hashMapOf<String, Pair<Int, String>>()

    override fun describeContents() = 0

    class Creator : Parcelable.Creator<Trip> {
        /**
         * Reads must follow writeToParcel's order exactly, or every later field shifts; null
         * strings come back as empty strings.
         */
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            Trip(id = readInt(),
                distance = readDouble(),
                duration = readLong().toDuration(DurationUnit.NANOSECONDS),
                reversed_duration = readLong().toDuration(DurationUnit.NANOSECONDS),
                difficulty = readInt()).apply {
                name = readString().orEmpty()
                position = readParcelable(LatLng::class.java.classLoader)
                categoryId = readInt()
                description = readString().orEmpty()
                // The count comes first, then that many key, Int and String reads; a count of zero
                // reads nothing.
                repeat(readInt()) { params[readString().orEmpty()] = readInt() to readString().orEmpty() }
            }
        }

        override fun newArray(size: Int) = arrayOfNulls<Trip>(size)
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeInt(id)
            writeDouble(distance)
            writeLong(duration.toLong(DurationUnit.NANOSECONDS))
            writeLong(reversed_duration.toLong(DurationUnit.NANOSECONDS))
            writeInt(difficulty)
            writeString(name)
            writeParcelable(position, flags)
            writeInt(categoryId)
            writeString(description)
            writeInt(params.size)
            params.forEach { (key, value) -> writeString(key); writeInt(value.first); writeString(value.second) }
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as the static field that Android's Parcelable lookup expects.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Trip> = Creator()
    }
}
