/*
 * Groups opening-time rows by their period id while a cursor is being read. A map keyed by period
 * id holds one assembler per period, and each assembler carries the period's date range and a
 * growing list of day times. Callers must call addIfNeeded before addTo for each id and call
 * getAll once all rows are added. The result holds one OpenSchedule per period.
 */
package pl.norririo.treespot.guideRepository.openSchedule

import pl.norririo.framework.treespot_database.tables.treespotTable.OpenTimePeriodTable
import pl.norririo.treespot.guideCommon.openSchedule.OpenDayTime
import pl.norririo.treespot.guideCommon.openSchedule.OpenSchedule
import pl.norririo.treespot.guideCommon.openSchedule.SimpleDate
import pl.norririo.treespot.guideCommon.openSchedule.month.Month
import pl.norririo.treespot.guideCommon.openSchedule.month.MonthDay
import pl.norririo.treespot.guideCommon.openSchedule.range.OpenDateRange
import pl.norririo.treespot.treespotCommon.attributes.reader.PrimitivesReader

class Schedules {
    /**
     * mutableMapOf keeps insertion order, so getAll returns schedules in the order each period id
     * first appeared.
     */
    private val assemblersMap = mutableMapOf<Int, ScheduleAssembler>()
    fun addIfNeeded(rangeId: Int, primitivesReader: PrimitivesReader) {
        // Later calls with an already known id skip this branch, so the first row's range wins
        // even if a later row for that id has different dates.
        if (this.assemblersMap[rangeId] == null) {
            val startDay = MonthDay(primitivesReader.getInt(OpenTimePeriodTable.Columns.DAY_START))
            val startMonth = Month(primitivesReader.getInt(OpenTimePeriodTable.Columns.MONTH_START))
            val finishDay = MonthDay(primitivesReader.getInt(OpenTimePeriodTable.Columns.DAY_FINISH))
            val finishMonth = Month(primitivesReader.getInt(OpenTimePeriodTable.Columns.MONTH_FINISH))

            val range = OpenDateRange(
                id = rangeId,
                start = SimpleDate(startDay, startMonth),
                end = SimpleDate(finishDay, finishMonth)
            )
            this.assemblersMap[rangeId] = ScheduleAssembler(range)
        }
    }

    fun addTo(openDayTime: OpenDayTime, rangeId: Int) {
        (this.assemblersMap[rangeId] ?: throw IllegalArgumentException()).apply {
            openDayTimes.add(openDayTime)
        }
    }

    fun getAll(): List<OpenSchedule> {
        return assemblersMap.values
            .map {
                OpenSchedule(
                    it.range,
                    it.openDayTimes
                )
            }
    }

    class ScheduleAssembler(val range: OpenDateRange) {
        val openDayTimes = mutableListOf<OpenDayTime>()
        val id = range.id
        /**
         * Equality and hashCode depend only on the period id, so two assemblers with the same id
         * compare equal even if their ranges or time lists differ.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ScheduleAssembler) return false

            if (id != other.id) return false

            return true
        }

        override fun hashCode(): Int {
            return id
        }
    }
}
