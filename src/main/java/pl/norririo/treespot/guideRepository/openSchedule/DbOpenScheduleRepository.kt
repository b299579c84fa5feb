/*
 * Loads the opening schedules of one item from the database. It builds SQL filtered to the given
 * item id, loads a cursor and reads it row by row. Each row's period id registers that period's
 * date range once in Schedules. The row's open time, close time and day then become an OpenDayTime
 * added to that period. The result has one OpenSchedule per distinct period id found in the rows.
 */
package pl.norririo.treespot.guideRepository.openSchedule

import kotlin.time.Duration.Companion.seconds
import pl.norririo.framework.core.date.DayOfWeek
import pl.norririo.framework.core_database.loader.CoroutineSimpleLoader
import pl.norririo.framework.treespot_database.sqlBuilder.ScheduleSqlBuilder
import pl.norririo.framework.treespot_database.tables.treespotTable.OpenTimePeriodTable
import pl.norririo.framework.treespot_database.tables.treespotTable.OpenTimeTable
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.openSchedule.OpenDayTime
import pl.norririo.treespot.guideCommon.openSchedule.OpenSchedule
import pl.norririo.treespot.guideCommon.openSchedule.OpenScheduleRepository
import pl.norririo.treespot.treespotCommon.attributes.reader.CursorPrimitivesReader

class DbOpenScheduleRepository(private val coroutineSimpleLoader: CoroutineSimpleLoader) : OpenScheduleRepository {

    override suspend fun getForItem(itemId: ItemId): List<OpenSchedule> {
        val sql = ScheduleSqlBuilder()
                .withAll()
                .filterByItemId { FilterOption.EQ(it, itemId.rawValue) }
                .buildSql()

        // The !! throws if the loader returns null instead of a cursor.
        val reader = CursorPrimitivesReader(coroutineSimpleLoader.load(sql)!!)
        val schedules = Schedules()
        reader.readAll {
            val openTimePeriodId = getInt(OpenTimePeriodTable.Columns.ID)

            // This must run before addTo for the same period, because addTo throws
            // IllegalArgumentException for an id it has not seen. Only the first row of a period
            // supplies the date-range columns.
            schedules.addIfNeeded(openTimePeriodId, this)

            // Stored open and close values are counts of seconds turned into a Duration. For
            // example, 32400 becomes 9 hours.
            val openTime = getInt(OpenTimeTable.Columns.OPEN).seconds
            val closeTime = getInt(OpenTimeTable.Columns.CLOSE).seconds
            // The stored day is shifted up by one before conversion, so a stored 0 is passed to
            // fromInt as 1.
            val day = DayOfWeek.fromInt(getInt(OpenTimeTable.Columns.DAY) + 1)
            val openDayTime = OpenDayTime(day, openTime, closeTime)

            schedules.addTo(openDayTime, openTimePeriodId)
        }
        return schedules.getAll()
    }
}
