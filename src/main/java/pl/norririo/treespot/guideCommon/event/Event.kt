/*
 * Holds one event's place, category, picture and time span, and derives photos, display text and a
 * calendar entry from them. The date flags are computed once at construction. createTimeString
 * checks them from the tightest span to the widest and uses the format of the first one that
 * matches.
 */
package pl.norririo.treespot.guideCommon.event

import android.content.Context
import android.content.Intent
import android.provider.CalendarContract
import java.text.SimpleDateFormat
import java.util.Date
import pl.norririo.library.android_utils_library.toDefaultString
import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.treespotCommon.baseItem.Placementable

class Event(
    override val id: ItemId,
    override val position: LatLngAlt,
    override val name: String,
    override val categoryId: Int,
    private val pictureId: Int,
    override val startDate: Date,
    override val endDate: Date,
    override val address: String,
    override val postalCode: String,
    override val cityName: String,
    private var customAttributes: HashMap<String, Any>?
) : BasePositionableEvent, Placementable {

    /**
     * True only for another Event with an equal id; any other entity type gives false.
     */
    override fun equalsById(other: IdentifiableEntity): Boolean {
        return (other as? Event)?.id == this.id
    }

    fun getAttributes(): Map<String, Any>? {
        return customAttributes
    }

    /**
     * A picture id of 0 means no picture, so the caller's fallback is returned; hasPhoto uses the
     * same test.
     */
    override fun getPhoto(size: ImageSize, noPhoto: Photo): Photo {
        return if (pictureId != 0) {
            val pictureUrl = UrlProvider.getItemPictureUrl(pictureId, size)
            Photo.Url(pictureUrl)
        } else {
            noPhoto
        }
    }

    override fun hasPhoto(): Boolean {
        return pictureId != 0
    }

    fun getCategoryPhoto(size: ImageSize): Photo.Url = Photo.Url(UrlProvider.getCategoryIconUrl(categoryId, size))

    fun createTimeString(): String {
        return when {
            // Same day, hour and minute show a single timestamp; this must stay before
            // isTheSameDay, which also matches.
            isTheSameDate -> {
                val startDateFormat = SimpleDateFormat("d MMMM yyyy, HH:mm")
                startDateFormat.format(startDate)
            }

            // A day spanning 00:00 to 23:59 shows only the date; placed after isTheSameDay it
            // would never be reached.
            isWholeDay -> {
                val startDateFormat = SimpleDateFormat("d MMMM yyyy")
                startDateFormat.format(startDate)
            }

            isTheSameDay -> {
                val startDateFormat = SimpleDateFormat("d MMMM yyyy, HH:mm")
                val endDateformat = SimpleDateFormat("HH:mm")
                startDateFormat.format(startDate) + " - " + endDateformat.format(endDate)
            }

            // Prints the start's day of month, then the full end date: a start on day 3 and an end
            // on day 10 of one month give "3 - 10" followed by the month and year.
            isTheSameMonth -> {
                val monthDateFormat = SimpleDateFormat("d MMMM yyyy")
                val startMonthFormat = monthDateFormat.format(endDate)
                return startDate.date.toString() + " - " + startMonthFormat
            }

            // Only the end shows the year, since both dates share it.
            isTheSameYear -> {
                val startMonthFormat = SimpleDateFormat("d MMM").format(startDate)
                val endMonthFormat = SimpleDateFormat("d MMM yyyy").format(endDate)
                startMonthFormat + " - " + endMonthFormat
            }

            else -> {
                val startMonthFormat = SimpleDateFormat("d MMM yyyy").format(startDate)
                val endMonthFormat = SimpleDateFormat("d MMM yyyy").format(endDate)
                startMonthFormat + " - " + endMonthFormat
            }
        }
    }

    /**
     * Each flag builds on the one declared above it, so this order is needed; the deprecated Date
     * getters read fields in the default time zone.
     */
    val isTheSameYear: Boolean =
        startDate.year == endDate.year
    val isTheSameMonth: Boolean =
        isTheSameYear && startDate.month == endDate.month
    val isTheSameDay: Boolean =
        isTheSameMonth && startDate.date == endDate.date
    val isWholeDay: Boolean =
        isTheSameDay && startDate.hours == 0 && startDate.minutes == 0 && endDate.hours == 23 && endDate.minutes == 59
    val isTheSameDate: Boolean =
        isTheSameDay && startDate.hours == endDate.hours && startDate.minutes == endDate.minutes

    /**
     * Starts a calendar insert screen filled in with the start and end in epoch milliseconds, the
     * name and busy availability; startActivity throws if no app handles it.
     */
    fun putToCalendar(context: Context) {
        val beginTime: Long = startDate.time
        val endTime: Long = endDate.time
        val intent = Intent(Intent.ACTION_INSERT)
            .setData(CalendarContract.Events.CONTENT_URI)
            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime)
            .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime)
            .putExtra(CalendarContract.Events.TITLE, name)
            .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY)
        context.startActivity(intent)
    }

    override fun toString(): String {
        return "$name ${this.startDate.toDefaultString()} - ${this.endDate.toDefaultString()}"
    }
}
