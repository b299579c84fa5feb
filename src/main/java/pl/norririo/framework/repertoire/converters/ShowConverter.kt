/*
 * Turns one cursor row of show data into a Show. getColumns lists the selected columns, getIdIndex
 * finds the show.item_id column, and createInstance builds an empty Show for a given id. convert
 * then fills that Show's fields from the row, reading each column by its position in the column
 * list.
 */
package pl.norririo.framework.repertoire.converters

import android.database.Cursor

import java.text.SimpleDateFormat

import kotlin.time.Duration.Companion.minutes

import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.core_database.extensions.getDate
import pl.norririo.framework.core_database.extensions.getIndexFromTreespotColumn
import pl.norririo.framework.core_database.extensions.getNullableString
import pl.norririo.framework.repertoire.entities.Show

class ShowConverter : ConverterImpl<Show>() {
    /**
     * The alias venue_genre_name gives the genre's translated name its own label, so it is not
     * confused with item_translation.name; convert reads these 19 entries by position 0 to 18.
     */
    override fun getColumns() = mutableListOf(
        "show.type",
        "show.original_title",
        "item_translation.name",
        "item_translation.description",
        "venue_genre_translation.name as venue_genre_name",
        "photo_id",
        "show.director",
        "show.writer",
        "show.cinematography",
        "show.music",
        "show.author",
        "show.design",
        "show.cast",
        "show.country",
        "show.production_year",
        "show.release_date",
        "show.release_date_pl",
        "show.duration",
        "show.url"
    )


    override fun getIdIndex(cursor: Cursor) = cursor.getIndexFromTreespotColumn("show.item_id")

    override fun createInstance(id: Int) = Show(id)
    override fun convert(cursor: Cursor, entity: Show): Int = execute(cursor, entity) {
        // Each get(n) refers to position n in getColumns, so adding or reordering a column means
        // shifting every later number here.
        entity.type = cursor.getNullableString(get(0))

        entity.originalTitle = cursor.getNullableString(get(1))
        entity.title = cursor.getNullableString(get(2))
        entity.description = cursor.getNullableString(get(3))
        entity.genre = cursor.getNullableString(get(4))
        // photoId and productionYear are read as plain Int, unlike the nullable string fields
        // around them.
        entity.photoId = cursor.getInt(get(5))

        // Credits
        entity.director = cursor.getNullableString(get(6))
        entity.writer = cursor.getNullableString(get(7))
        entity.cinematography = cursor.getNullableString(get(8))
        entity.music = cursor.getNullableString(get(9))
        entity.author = cursor.getNullableString(get(10))
        entity.design = cursor.getNullableString(get(11))
        entity.cast = cursor.getNullableString(get(12))

        entity.country = cursor.getNullableString(get(13))
        entity.productionYear = cursor.getInt(get(14))

        // Both release dates use the year-month-day pattern, and each gets its own
        // SimpleDateFormat because that class is not thread-safe.
        entity.releaseDate = cursor.getDate(get(15), SimpleDateFormat("yyyy-MM-dd"))
        entity.releaseDatePl = cursor.getDate(get(16), SimpleDateFormat("yyyy-MM-dd"))
        // The stored duration is a whole number of minutes, so a value of 95 becomes a Duration of
        // 95 minutes.
        entity.duration = cursor.getLong(get(17)).minutes
        entity.url = cursor.getNullableString(get(18))
    }
}
