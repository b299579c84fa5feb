/*
 * Holds an event with its start and end dates, their display strings, distance, category, location
 * and extra attributes, and passes it between Android components as a Parcelable. writeToParcel
 * and CREATOR.createFromParcel must keep the same field order, because a Parcel is read back in
 * the order it was written. Equality and hashing use only the parent's result and the id.
 * getComparators offers three sort options whose labels come from TreespotApplication.application.
 */
package pl.norririo.framework.guide.entities

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import java.util.Date
import pl.norririo.framework.core_treespot_framework.collectionSort.CollectionComparator
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.guide.R
import pl.norririo.framework.guide.entities.abstractEntities.AbstractSimpleItem

data class SimpleEvent(
    override var id: Int,
    var dateStart: Date? = null,
    var dateEnd: Date? = null,
    var stringDateStart:String = "",
    var stringDateEnd:String = "",
    override val distanceFromUser: String = "",
    override var categoryId: Int = 0,
    override var name: String = "",
    override var address: String = "",
    override var recommended: Int = 0,
    override val numberDistanceFromUser: Long = -1L,
    override var position: LatLng? = null,
    override var photoId: Int = -1,
    @Transient override val customAttributes: HashMap<String, Any> = HashMap()
): AbstractSimpleItem(), Parcelable {

    /**
     * Maps the generic item accessors onto this event's name and the latitude and longitude it
     * inherits.
     */
    override val itemName get() = name
    override val itemLatitude get() = latitude
    override val itemLongitude get() = longitude

    /**
     * Replaces the data-class equality, so dates, name, distance and attributes are ignored: two
     * events match when the parent's equals holds and their ids are the same.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SimpleEvent) return false
        if (!super.equals(other)) return false

        if (id != other.id) return false

        return true
    }

    /**
     * Kept consistent with equals: with a parent hash of 7 and an id of 5, the result is 31 * 7 +
     * 5 = 222.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + id
        return result
    }

    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        // The dates go through Java serialization, so a null date is written and read back as
        // null.
        out.writeSerializable(dateStart)
        out.writeSerializable(dateEnd)
        out.writeString(stringDateStart   )
        out.writeString(stringDateEnd     )
        out.writeString(distanceFromUser  )
        out.writeInt   (categoryId        )
        out.writeString(name              )
        out.writeString(address           )
        out.writeInt   (recommended       )
        out.writeLong  (numberDistanceFromUser           )
        // position may be null, and writeParcelable records that so the reader gets null back.
        out.writeParcelable(position, flags)
        out.writeInt   (photoId           )

        // The count comes before the pairs so the reader knows how many to take. Two attributes
        // are written as 2, key1, value1, key2, value2.
        out.writeInt(customAttributes.size)

        for(attribute in customAttributes) {
            out.writeString(attribute.key)
            // writeValue handles only the value types Parcel supports and throws at runtime for
            // any other type.
            out.writeValue(attribute.value)
        }
    }



    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SimpleEvent> {
            // Reads each field in exactly the order writeToParcel wrote it. The !! on strings
            // holds because the writer only writes non-null strings.
            override fun createFromParcel(parcel: Parcel): SimpleEvent {
                return SimpleEvent(
                    id = parcel.readInt(),
                    dateStart = parcel.readSerializable() as Date?,
                    dateEnd = parcel.readSerializable() as Date?,
                    stringDateStart = parcel.readString()!!,
                    stringDateEnd = parcel.readString()!!,
                    distanceFromUser = parcel.readString()!!,
                    categoryId = parcel.readInt(),
                    name = parcel.readString()!!,
                    address = parcel.readString()!!,
                    recommended = parcel.readInt(),
                    numberDistanceFromUser = parcel.readLong(),
                    position = parcel.readParcelable(SimpleEvent::class.java.classLoader),
                    photoId = parcel.readInt(),
                    customAttributes = hashMapOf<String, Any>().also {
                        // A count of zero leaves the map empty.
                        val attributesAmount = parcel.readInt()

                        for(i in 0 until attributesAmount)
                            // The cast to Any holds because the map's type keeps null values out
                            // of what was written.
                            it[parcel.readString()!!] =
                                    parcel.readValue(SimpleEvent::class.java.classLoader) as Any
                    }
                )
            }
            override fun newArray(size: Int) = arrayOfNulls<SimpleEvent>(size)
        }

        /**
         * Builds a new list on each call, with ids 1 to 3. When the left event has no start date,
         * the date comparator treats the pair as equal. With the distance comparator, the default
         * -1 sorts ahead of any real distance.
         */
        fun getComparators() = mutableListOf (
            CollectionComparator<SimpleEvent>(
                TreespotApplication.application.getString(R.string.name),
                1,
                comparator = {it, item -> it.name.compareTo(item.name) },
                reversed = false
            ),
            CollectionComparator<SimpleEvent>(
                TreespotApplication.application.getString(R.string.date),
                2,
                comparator = {it, item -> it.dateStart?.compareTo(item.dateStart) ?: 0 },
                reversed = false
            ),
            CollectionComparator<SimpleEvent>(
                TreespotApplication.application.getString(R.string.length),
                3,
                comparator = {it, item -> it.numberDistanceFromUser.compareTo(item.numberDistanceFromUser) },
                reversed = false
            )
        )
    }
}
