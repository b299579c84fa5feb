/*
 * Turns one cursor row of venue_show_time joined with item_translation into a VenueShowTime. The
 * entity's id comes from show_item_id, and the venue's own id is stored separately in venueItemId.
 */
package pl.norririo.framework.repertoire.converters

import android.database.Cursor

import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.core_database.extensions.getDate
import pl.norririo.framework.core_database.extensions.getIndexFromTreespotColumn
import pl.norririo.framework.core_database.extensions.getNullableString
import pl.norririo.framework.repertoire.entities.VenueShowTime

class VenueShowTimeConverter : ConverterImpl<VenueShowTime>() {
    override fun getColumns() = mutableListOf(
        "venue_show_time.venue_item_id",
        "venue_show_time.time",
        "item_translation.name",
    )

    override fun getIdIndex(cursor: Cursor) =
        cursor.getIndexFromTreespotColumn("venue_show_time.show_item_id")

    override fun createInstance(id: Int) = VenueShowTime(id)

    override fun convert(cursor: Cursor, entity: VenueShowTime): Int = execute(cursor, entity) {
        entity.venueItemId = cursor.getInt(get(0))
        // time is read with getDate and no explicit date pattern, unlike the release dates in
        // ShowConverter.
        entity.time = cursor.getDate(get(1))
        // The venue name comes from the joined item_translation.name column.
        entity.venueName = cursor.getNullableString(get(2))
    }
}
