/*
 * Fills the simpler item entity from a cursor by extending ItemMultimediaConverter. Its own ten
 * column names are appended after the parent's, and convert starts reading indexes at the offset
 * that the parent's convert returns. This works only while that return value equals the length of
 * the parent's column list. As in the full item converter, coordinates are gathered first and
 * become a map position only when both are non-zero.
 */
package pl.norririo.framework.guide.converters

import android.database.Cursor
import com.google.android.gms.maps.model.LatLng
import pl.norririo.framework.core_database.extensions.getNullableString
import pl.norririo.framework.guide.entities.abstractEntities.AbstractSimpleItem

abstract class AbstractSimpleItemConverter<T : AbstractSimpleItem> : ItemMultimediaConverter<T>() {

    override fun getColumns(): MutableList<String> {
        val columns: MutableList<String> = super.getColumns().toMutableList()
        val temp: MutableList<String> = mutableListOf(
            "item_translation.name",
            "item.address",
            "city_name",
            "item.category_id",
            "item.recommended",
            "item.postal_code",
            "item.latitude",
            "item.longitude",
            "photo_id",
            "item.weight",
        )
        columns.addAll(temp)
        return columns
    }

    override fun convert(cursor: Cursor, entity: T): Int {

        // position now points at the first of this class's ten columns.
        var position: Int = super.convert(cursor, entity)

        // position++ reads the current slot before advancing, so a -1 slot still moves the counter
        // on. name gets the raw string with no "" fallback, unlike address and city.
        indexes[position++].takeIf { it != -1 }?.also { index ->
            entity.apply {
                name = cursor.getString(index)
            }
        }

        indexes[position++].takeIf { it != -1 }?.also { index ->
            entity.apply {
                address = cursor.getString(index) ?: ""
            }
        }

        indexes[position++].takeIf { it != -1 }?.also { index ->
            entity.apply {
                city = cursor.getString(index) ?: ""
            }
        }

        indexes[position++].takeIf { it != -1 }?.also { index ->
            entity.apply {
                categoryId = cursor.getInt(index)
            }
        }

        indexes[position++].takeIf { it != -1 }?.also { index ->
            entity.apply {
                recommended = cursor.getInt(index)
            }
        }

        indexes[position++].takeIf { it != -1 }?.also { index ->
            entity.apply {
                // Unlike address and city, postalCode keeps SQL NULL as null.
                postalCode = cursor.getNullableString(index)
            }
        }

        var lat: Double = 0.0
        indexes[position++].takeIf { it != -1 }?.also { index ->
            lat = cursor.getDouble(index)
        }

        var lng: Double = 0.0
        indexes[position++].takeIf { it != -1 }?.also { index ->
            lng = cursor.getDouble(index)
        }

        indexes[position++].takeIf { it != -1 }?.also { index ->
            entity.apply {
                photoId = cursor.getInt(index)
            }
        }

        indexes[position++].takeIf { it != -1 }?.also { index ->
            entity.apply {
                weight = cursor.getInt(index)
            }
        }

        // Either coordinate at 0.0 leaves the entity's position unset. this.position is the
        // entity's property, not the local counter.
        if (lat != 0.0 && lng != 0.0) {
            entity.apply {
                this.position = (
                    LatLng(lat, lng)
                )
            }
        }

        // This is the parent's count plus ten, so a further subclass can continue from it.
        return position
    }
}
