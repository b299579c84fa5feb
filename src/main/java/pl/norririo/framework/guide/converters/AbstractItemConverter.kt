package pl.norririo.framework.guide.converters

import android.database.Cursor
import com.google.android.gms.maps.model.LatLng
import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.core_database.extensions.getBoolean
import pl.norririo.framework.core_database.extensions.getDate
import pl.norririo.framework.core_database.extensions.getNullableString
import pl.norririo.framework.core_treespot_framework.extensions.convertToNumber
import pl.norririo.framework.guide.entities.abstractEntities.AbstractItem
import pl.norririo.treespot.coretreespotbridge.category.CategoryType

internal abstract class AbstractItemConverter<T : AbstractItem>: ConverterImpl<T>() {

    override fun getColumns(): MutableList<String> {
        return mutableListOf(
            "item_translation.name",
            "item.address",
            "item.category_id",
            "item.recommended",
            "item.latitude",
            "item.longitude",
            "item.parent_id",
            "item.postal_code",
            "item.www",
            "item.email",
            "city_name",
            "post_city_name",
            "item.date_expire",
            "item.date_modify",
            "item.date_add",
            "item_translation.description",
            "item.phone",
            "item.type",
            "event.date_start",
            "event.date_end",
            "event.object_id",
            "photo_id",
            "item.created_by_user_id",
            "is_in_planner",
        )
    }

    override fun convert(cursor: Cursor, entity: T): Int {
        var position = 0

        getIndexes()[position].takeIf { it != -1 }?.also { index ->
            entity.apply {
                setName(cursor.getString(index) ?: "")
            }
        }
        position++

        getIndexes()[position].takeIf { it != -1 }?.also { index ->
            entity.apply {
                setAddress(cursor.getString(index) ?: "")
            }
        }
        position++

        getIndexes()[position].takeIf { it != -1 }?.also { index ->
            entity.apply {
                setCategoryId(cursor.getInt(index))
            }
        }
        position++

        getIndexes()[position].takeIf { it != -1 }?.also { index ->
            entity.apply {
                setRecommended(cursor.getInt(index))
            }
        }
        position++

        var lat = 0.0
        getIndexes()[position].takeIf { it != -1 }?.also { index ->
            lat = cursor.getDouble(index)
        }
        position++

        var lng = 0.0
        getIndexes()[position].takeIf { it != -1 }?.also { index ->
            lng = cursor.getDouble(index)
        }
        position++

        getIndexes()[position].takeIf { it != -1 }?.also { index ->
            entity.apply {
                setParentId(cursor.getInt(index))
            }
        }
        position++

        getIndexes()[position].takeIf { it != -1 }?.also { index ->
            entity.apply {
                setPostalCode(cursor.getString(index) ?: "")
            }
        }
        position++

        getIndexes()[position].takeIf { it != -1 }?.also { index ->
            entity.apply {
                setWww(cursor.getString(index) ?: "")
            }
        }
        position++

        getIndexes()[position].takeIf { it != -1 }?.also { index ->
            entity.apply {
                setEmail(cursor.getString(index) ?: "")
            }
        }
        position++

        getIndexes()[position].takeIf { it != -1 }?.also { index ->
            entity.apply {
                setCity(cursor.getNullableString(index))
            }
        }
        position++

        getIndexes()[position].takeIf { it != -1 }?.also { index ->
            entity.apply {
                setPostCity(cursor.getNullableString(index))
            }
        }
        position++

        getIndexes()[position].takeIf { it != -1 }?.also { index ->
            entity.apply {
                setDateExpire(cursor.getDate(index))
            }
        }
        position++

        getIndexes()[position].takeIf { it != -1 }?.also { index ->
            entity.apply {
                setDateModify(cursor.getDate(index))
            }
        }
        position++

        getIndexes()[position].takeIf { it != -1 }?.also { index ->
            entity.apply {
                setDateAdd(cursor.getDate(index))
            }
        }
        position++

        getIndexes()[position].takeIf { it != -1 }?.also { index ->
            entity.apply {
                setDescription(cursor.getString(index) ?: "")
            }
        }
        position++

        getIndexes()[position].takeIf { it != -1 }?.also { index ->
            entity.apply {
                setPhone(preparePhone(cursor.getString(index) ?: ""))
            }
        }
        position++

        getIndexes()[position].takeIf { it != -1 }?.also { index ->
            entity.apply {
                setCategoryType(CategoryType.fromString(cursor.getString(index) ?: ""))
            }
        }
        position++

        getIndexes()[position].takeIf { it != -1 }?.also { index ->
            entity.apply {
                setDateStart(cursor.getDate(index))
            }
        }
        position++

        getIndexes()[position].takeIf { it != -1 }?.also { index ->
            entity.apply {
                setDateEnd(cursor.getDate(index))
            }
        }
        position++

        getIndexes()[position].takeIf { it != -1 }?.also { index ->
            entity.apply {
                setObjectId(cursor.getInt(index))
            }
        }
        position++

        getIndexes()[position].takeIf { it != -1 }?.also { index ->
            entity.apply {
                setPhotoId(cursor.getInt(index))
            }
        }
        position++

        getIndexes()[position].takeIf { it != -1 }?.also { index ->
            entity.apply {
                setCreatedByUserId(cursor.getInt(index))
            }
        }
        position++

        getIndexes()[position].takeIf { it != -1 }?.also { index ->
            entity.apply {
                setInPlanner(cursor.getBoolean(index))
            }
        }
        position++

        if (lat != 0.0 && lng != 0.0) {
            entity.apply {
                setPosition(
                    LatLng(lat, lng)
                )
            }
        }

        return position
    }

    private fun preparePhone(rawPhone: String): List<String> {
        return when {
            rawPhone.isEmpty() -> emptyList()
            rawPhone.contains(',') -> rawPhone.split(',').map { parseNumber(it) }
            else -> listOf(parseNumber(rawPhone))
        }
    }

    // 11-digit numbers get their two leading digits shown as a "+XX " country prefix
    private fun parseNumber(rawPhone: String): String {
        var phone = rawPhone.convertToNumber()
        if (phone.length == 11) {
            val prefix = "+" + phone.substring(0, 2) + " "
            phone = prefix + phone.substring(2, phone.length)
        }
        return phone
    }
}
