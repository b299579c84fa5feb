// Stand-in for material-calendarview 2.x (com.prolificinteractive.materialcalendarview, not served at 2.x): the
// calendar view members EventListFragment calls. It keeps the selected days (in order) and the minimum date.
package com.prolificinteractive.materialcalendarview

import android.content.Context
import android.util.AttributeSet
import android.view.View

class MaterialCalendarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private var minimumDate: CalendarDay? = null
    private val selected = sortedSetOf<CalendarDay>()

    val selectedDates: List<CalendarDay>
        get() = selected.toList()

    fun setDateSelected(day: CalendarDay, isSelected: Boolean) {
        if (!isSelected) selected.remove(day)
        else if (minimumDate == null || day >= minimumDate!!) selected.add(day)
    }

    fun state(): State = State()

    inner class State {
        fun edit(): StateBuilder = StateBuilder(minimumDate)
    }

    inner class StateBuilder(private var minimum: CalendarDay?) {
        fun setMinimumDate(day: CalendarDay?): StateBuilder {
            minimum = day
            return this
        }

        fun commit() {
            minimumDate = minimum
            minimum?.let { min -> selected.removeAll { it < min } }
        }
    }
}
