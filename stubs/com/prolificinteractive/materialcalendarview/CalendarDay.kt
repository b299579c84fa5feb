// Stand-in for material-calendarview 2.x (com.prolificinteractive.materialcalendarview, not served at 2.x): a day,
// with months counted from 1 as 2.x does.
package com.prolificinteractive.materialcalendarview

data class CalendarDay(val year: Int, val month: Int, val day: Int) : Comparable<CalendarDay> {

    override fun compareTo(other: CalendarDay): Int =
        compareValuesBy(this, other, CalendarDay::year, CalendarDay::month, CalendarDay::day)

    companion object {
        // Any numbers are accepted here, with no date check; the library builds a LocalDate from
        // them and throws on an invalid day, such as month 13.
        @JvmStatic
        fun from(year: Int, month: Int, day: Int): CalendarDay = CalendarDay(year, month, day)
    }
}
