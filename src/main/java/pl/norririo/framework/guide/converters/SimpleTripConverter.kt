/*
 * Extends the simple-item conversion with four trip columns read after the parent's slots:
 * distance, difficulty, and forward and reverse duration as whole minutes. A duration stored as
 * zero is replaced by entity.calculateTripDuration(). That calculation runs after distance and
 * difficulty have been assigned in this same pass.
 */
package pl.norririo.framework.guide.converters

import android.database.Cursor
import kotlin.time.Duration.Companion.minutes
import pl.norririo.framework.guide.entities.SimpleTrip

open class SimpleTripConverter : AbstractSimpleItemConverter<SimpleTrip>() {

    override fun createInstance(id: Int): SimpleTrip {
        return SimpleTrip(id = id)
    }

    override fun getColumns(): MutableList<String> {
        return super.getColumns().apply {
            addAll(
                mutableListOf(
                    "trip.distance",
                    "trip.difficulty",
                    "trip.duration",
                    "trip.duration_rev",
                )
            )
        }
    }

    override fun convert(cursor: Cursor, entity: SimpleTrip): Int {
        super.convert(cursor, entity).let { lastIndex ->
            indexes[lastIndex].let {
                if (it != -1) entity.distance = cursor.getDouble(it)
            }
            indexes[lastIndex + 1].let {
                if (it != -1) entity.difficulty = cursor.getInt(it)
            }
            // A stored duration of zero minutes falls back to the calculated one
            indexes[lastIndex + 2].let {
                // For example, a stored 45 becomes 45 minutes, while a stored 0 becomes whatever
                // calculateTripDuration() returns.
                if (it != -1) cursor.getLong(it)
                    .minutes
                    .also { duration ->
                        entity.duration =
                            if (duration.inWholeMinutes == 0L) entity.calculateTripDuration() else duration
                    }
            }
            // A zero reverse duration falls back to the same calculateTripDuration() result that
            // the forward duration uses.
            indexes[lastIndex + 3].let {
                if (it != -1) cursor.getLong(it)
                    .minutes
                    .also { reversedDuration ->
                        entity.reversed_duration =
                            if (reversedDuration.inWholeMinutes == 0L) entity.calculateTripDuration() else reversedDuration
                    }
            }
            // Four trip columns were added, so the next free slot is lastIndex + 4.
            return lastIndex + 4
        }

    }
}
