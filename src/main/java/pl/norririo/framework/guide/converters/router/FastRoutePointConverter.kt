/*
 * Builds RoutePoint objects straight from a cursor by handing each row and a list of column
 * positions to the RoutePoint constructor, with positions in the order the six route_point names
 * appear in columns. The convertSingle overloads look up the qualified names as given, while
 * fastConvertToList first passes each name through removeTableName. Each of these calls overwrites
 * the shared indexes field before building any point.
 */
package pl.norririo.framework.guide.converters.router

import android.database.Cursor
import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.core_database.extensions.removeTableName
import pl.norririo.treespot.coretreespotbridge.router.point.RoutePoint

class FastRoutePointConverter : Converter<RoutePoint> {
    /**
     * The getter builds a new list on every access.
     */
    val columns: MutableList<String>
        get() = mutableListOf<String>("route_point.latitude", "route_point.longitude", "route_point.elevation",
                "route_point.zoom", "route_point.id", "route_point.route_segment_id")

    private fun getIdIndex(cursor: Cursor): Int {
        return cursor.getColumnIndex("id")
    }

    override fun convert(cursor: Cursor, entity: RoutePoint): Int {
        TODO("not implemented")
    }

    override fun convertSingle(cursor: Cursor, entity: RoutePoint): RoutePoint {
        indexes = columns.map { cursor.getColumnIndex(it) }
        return RoutePoint(cursor, indexes)
    }

    override fun convertSingle(cursor: Cursor): RoutePoint {
        indexes = columns.map { cursor.getColumnIndex(it) }
        return RoutePoint(cursor, indexes)
    }

    override fun convertToList(cursor: Cursor, list: MutableList<RoutePoint>): List<RoutePoint> {
        TODO("not implemented")
    }
    override fun fastConvertToList(cursor: Cursor): List<RoutePoint> {
        indexes = prepareIndexes(cursor, columns.map { removeTableName(it) })
        val routes = mutableListOf<RoutePoint>()
            // Iteration starts after the cursor's current position, so a fresh cursor yields every
            // row and an empty cursor an empty list.
            while (cursor.moveToNext()){
                routes.add(RoutePoint(cursor, indexes))
            }
        // The cursor is closed here, so callers must not read from it after this call.
        cursor.close()
        return routes
    }
    fun prepareIndexes(cursor: Cursor, columns: List<String>): List<Int> = columns.map { cursor.getColumnIndex(it) }

    protected var indexes = listOf<Int>()
}
