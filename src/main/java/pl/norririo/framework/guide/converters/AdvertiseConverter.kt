/*
 * Reads advertisement rows. createInstance builds an Advertise from the row id, and getColumns
 * names seven advertise columns. convert fills the matching fields slot by slot in that order and
 * skips any slot whose index is -1 without losing alignment. Every text field keeps SQL NULL as
 * null instead of falling back to an empty string.
 */
package pl.norririo.framework.guide.converters

import android.database.Cursor
import java.text.SimpleDateFormat
import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.core_database.extensions.getDate
import pl.norririo.framework.core_database.extensions.getNullableString
import pl.norririo.framework.guide.entities.Advertise

internal class AdvertiseConverter : ConverterImpl<Advertise>() {
    override fun createInstance(id: Int): Advertise {
        return Advertise(id)
    }

    override fun getColumns(): List<String> {
        return mutableListOf(
            "advertise_translation.title",
            "advertise_translation.description",
            "advertise.photo",
            "advertise.date_start",
            "advertise.date_end",
            "advertise.url",
            "advertise.slot",
        )
    }

    override fun convert(cursor: Cursor, entity: Advertise): Int {
        var position: Int = 0

        indexes[position++].takeIf { it != -1 }?.also { index ->
            entity.apply {
                title = cursor.getNullableString(index)
            }
        }

        indexes[position++].takeIf { it != -1 }?.also { index ->
            entity.apply {
                description = cursor.getNullableString(index)
            }
        }

        indexes[position++].takeIf { it != -1 }?.also { index ->
            entity.apply {
                photo = cursor.getNullableString(index)
            }
        }


        // Start and end dates are parsed with an explicit "yyyy-MM-dd" pattern instead of the
        // default getDate overload, so they are read as year, month and day only. A new formatter
        // is built on each call.
        indexes[position++].takeIf { it != -1 }?.also { index ->
            entity.apply {
                dateStart = cursor.getDate(index, SimpleDateFormat("yyyy-MM-dd"))
            }
        }


        indexes[position++].takeIf { it != -1 }?.also { index ->
            entity.apply {
                dateEnd = cursor.getDate(index, SimpleDateFormat("yyyy-MM-dd"))
            }
        }

        indexes[position++].takeIf { it != -1 }?.also { index ->
            entity.apply {
                url = cursor.getNullableString(index)
            }
        }

        indexes[position++].takeIf { it != -1 }?.also { index ->
            entity.apply {
                slot = cursor.getNullableString(index)
            }
        }

        // Seven, one per column in getColumns.
        return position
    }
}
