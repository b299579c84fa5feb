package pl.norririo.framework.guide.converters

import android.database.Cursor
import com.google.android.gms.maps.model.LatLng
import pl.norririo.framework.core_database.extensions.getNullableString
import pl.norririo.framework.guide.entities.abstractEntities.AbstractSimpleItem

internal abstract class AbstractSimpleItemConverter<T : AbstractSimpleItem> : ItemMultimediaConverter<T>() {

    override fun getColumns(): List<String> {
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

        var position: Int = super.convert(cursor, entity)

        getIndexes()[position++].takeIf { it != -1 }?.also { index ->
            entity.apply {
                setName(cursor.getString(index))
            }
        }

        getIndexes()[position++].takeIf { it != -1 }?.also { index ->
            entity.apply {
                setAddress(cursor.getString(index) ?: "")
            }
        }

        getIndexes()[position++].takeIf { it != -1 }?.also { index ->
            entity.apply {
                setCity(cursor.getString(index) ?: "")
            }
        }

        getIndexes()[position++].takeIf { it != -1 }?.also { index ->
            entity.apply {
                setCategoryId(cursor.getInt(index))
            }
        }

        getIndexes()[position++].takeIf { it != -1 }?.also { index ->
            entity.apply {
                setRecommended(cursor.getInt(index))
            }
        }

        getIndexes()[position++].takeIf { it != -1 }?.also { index ->
            entity.apply {
                setPostalCode(cursor.getNullableString(index))
            }
        }

        var lat: Double = 0.0
        getIndexes()[position++].takeIf { it != -1 }?.also { index ->
            lat = cursor.getDouble(index)
        }

        var lng: Double = 0.0
        getIndexes()[position++].takeIf { it != -1 }?.also { index ->
            lng = cursor.getDouble(index)
        }

        getIndexes()[position++].takeIf { it != -1 }?.also { index ->
            entity.apply {
                setPhotoId(cursor.getInt(index))
            }
        }

        getIndexes()[position++].takeIf { it != -1 }?.also { index ->
            entity.apply {
                setWeight(cursor.getInt(index))
            }
        }

        if (lat != 0.0 && lng != 0.0) {
            entity.apply {
                setPosition(
                    LatLng(lat, lng)
                )
            }
        }

        return position
    }
}
