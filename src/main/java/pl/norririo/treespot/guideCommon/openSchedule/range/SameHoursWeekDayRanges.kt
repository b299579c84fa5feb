/*
 * Groups OpenDayTime entries into runs of adjacent weekdays with identical hours, adding entries
 * in the order they arrive.
 */
package pl.norririo.treespot.guideCommon.openSchedule.range

import pl.norririo.treespot.guideCommon.openSchedule.OpenDayTime

class SameHoursWeekDayRanges() {

    private val currentRanges = mutableListOf<SameHoursWeekDayRangeAssembler>()

    fun add(openDayTime: OpenDayTime) {
        // Joins the first assembler, in creation order, that has equal hours and accepts the day.
        // Otherwise a separate range with the same hours is started.
        val range = findExistingRangesForOpenDayTime(openDayTime)
            .firstOrNull { it.canAdd(openDayTime.day) }
            ?: createNewRange(openDayTime)
        range.addDay(openDayTime.day)
    }

    private fun createNewRange(openDayTime: OpenDayTime) =
        SameHoursWeekDayRangeAssembler(open = openDayTime.open, close = openDayTime.close).also { assembler ->
            currentRanges.add(assembler)
        }

    private fun findExistingRangesForOpenDayTime(openDayTime: OpenDayTime) = currentRanges.filter { assembler ->
        assembler.canContain(openDayTime)
    }

    /**
     * Every assembler receives a day right after creation, so none is dropped here.
     */
    fun getAll() = currentRanges.mapNotNull { it.assembly() }
}
