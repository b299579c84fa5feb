/*
 * Describes an item's named pricing season as a list of date intervals, and tells whether a given
 * date falls inside any of them. The check compares only the day of the year in the default
 * calendar, so the year of each boundary is ignored and the season repeats every year.
 */
package pl.norririo.treespot.guideCommon.price

import java.util.Calendar
import java.util.Date
import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.treespotCommon.baseItem.Named

class PriceSeason(
    val id: PriceSeasonId,
    val itemId: ItemId,
    override val name: String,
    val reducedPrices: Boolean,
    val timeIntervals: List<TimeInterval>
): IdentifiableEntity, Named
{
    override fun equalsById(other: IdentifiableEntity): Boolean
    {
        // Identity depends only on the season id, not on the name or the intervals.
        val otherSeason = other as? PriceSeason
        return otherSeason?.id == this.id
    }

    // Stops at the first interval that contains the date; an empty interval list gives false.
    fun isDateInSeason(date: Date): Boolean
    {
        timeIntervals.forEach { seasonInterval ->
            if (isBetweenDates(date, seasonInterval.dateStart, seasonInterval.dateEnd))
            {
                return true
            }
        }

        return false
    }

    private fun isBetweenDates(date: Date, dateStart: Date?, dateEnd: Date?): Boolean
    {
        val calendar = Calendar.getInstance()
        calendar.time = date

        // An interval that is missing either boundary never matches.
        if (dateStart != null && dateEnd != null)
        {
            val firstDateCalendar = Calendar.getInstance()
            firstDateCalendar.timeInMillis = dateStart.time

            val secondDateCalendar = Calendar.getInstance()
            secondDateCalendar.timeInMillis = dateEnd.time

            // Example: a season from day 335 to day 60 wraps the year, so day 10 matches through
            // the second branch while day 200 does not. In leap years, days after February are one
            // higher, so boundaries may shift by a day.
            val day: Int = calendar.get(Calendar.DAY_OF_YEAR)
            val firstDay: Int = firstDateCalendar.get(Calendar.DAY_OF_YEAR)
            val secondDay: Int = secondDateCalendar.get(Calendar.DAY_OF_YEAR)

            // Seasons may wrap around the end of the year
            val isInBetween = if (firstDay <= secondDay)
            {
                firstDay <= day && secondDay >= day
            }
            else
            {
                firstDay <= day || secondDay >= day
            }

            if (isInBetween)
            {
                return true
            }
        }

        return false
    }
}
