/*
 * Reads the same four trip columns as SimpleTripConverter, but on top of AbstractItemConverter,
 * and builds a full Trip. Durations are kept exactly as read: a stored 0 becomes a zero Duration
 * here, with no fallback to a calculation.
 */
package pl.norririo.framework.guide.converters

import android.database.Cursor
import kotlin.time.Duration.Companion.minutes
import pl.norririo.framework.guide.entities.Trip

open class TripConverter : AbstractItemConverter<Trip>() {

    override fun getColumns(): MutableList<String> {
        return super.getColumns().apply {
            addAll(mutableListOf(
                "trip.distance",
                "trip.difficulty",
                "trip.duration",
                "trip.duration_rev",
            ))
        }
    }

    override fun convert(cursor: Cursor, entity: Trip): Int {
        super.convert(cursor, entity).let { lastIndex ->
            indexes[lastIndex].let {
                if(it != -1) entity.distance = cursor.getDouble(it)
            }
            indexes[lastIndex + 1].let {
                if(it != -1) entity.difficulty = cursor.getInt(it)
            }
            indexes[lastIndex + 2].let {
                // The stored number counts minutes, so 90 becomes a Duration of 1 h 30 min.
                if(it != -1) entity.duration = cursor.getLong(it).minutes
            }
            indexes[lastIndex + 3].let {
                if(it != -1) entity.reversed_duration = cursor.getLong(it).minutes
            }
            // Subclasses continue reading from this returned slot.
            return lastIndex + 4
        }

    }

    override fun createInstance(id: Int): Trip {
        return Trip(id = id)
    }
}
