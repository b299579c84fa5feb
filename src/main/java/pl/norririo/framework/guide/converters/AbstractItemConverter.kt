/*
 * Maps one database row of an item query onto an AbstractItem subclass. getColumns lists 24 column
 * names, and convert walks the converter's indexes array in the same order, so slot i there
 * belongs to column i. A -1 slot means that column is absent from the cursor, and its field is
 * left untouched. Latitude and longitude are collected into locals and become a map position only
 * at the end. convert returns the number of slots it consumed, which a subclass can use as its
 * starting offset.
 */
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

/**
 * Subclasses supply the concrete entity type; this class fills only the item fields shared by
 * them.
 */
abstract class AbstractItemConverter<T : AbstractItem>: ConverterImpl<T>() {

    /**
     * The order here is a contract with convert: adding, removing or reordering a name must be
     * mirrored there, or every later field reads the wrong column.
     */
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

    /**
     * Each block reads one slot and then advances position, even when the slot is -1, so the later
     * slots stay aligned. Text columns fall back to "" on SQL NULL, while city and postCity keep
     * null through getNullableString.
     */
    override fun convert(cursor: Cursor, entity: T): Int {
        var position = 0

        indexes[position].takeIf { it != -1 }?.also { index ->
            entity.apply {
                name = cursor.getString(index) ?: ""
            }
        }
        // The increment sits outside the takeIf block, so a missing column still uses up its slot.
        position++

        indexes[position].takeIf { it != -1 }?.also { index ->
            entity.apply {
                address = cursor.getString(index) ?: ""
            }
        }
        position++

        indexes[position].takeIf { it != -1 }?.also { index ->
            entity.apply {
                categoryId = cursor.getInt(index)
            }
        }
        position++

        indexes[position].takeIf { it != -1 }?.also { index ->
            entity.apply {
                recommended = cursor.getInt(index)
            }
        }
        position++

        var lat = 0.0
        // lat and lng stay at 0.0 when their column is missing; that value is then treated as "no
        // coordinate".
        indexes[position].takeIf { it != -1 }?.also { index ->
            lat = cursor.getDouble(index)
        }
        position++

        var lng = 0.0
        indexes[position].takeIf { it != -1 }?.also { index ->
            lng = cursor.getDouble(index)
        }
        position++

        indexes[position].takeIf { it != -1 }?.also { index ->
            entity.apply {
                parentId = cursor.getInt(index)
            }
        }
        position++

        indexes[position].takeIf { it != -1 }?.also { index ->
            entity.apply {
                postalCode = cursor.getString(index) ?: ""
            }
        }
        position++

        indexes[position].takeIf { it != -1 }?.also { index ->
            entity.apply {
                www = cursor.getString(index) ?: ""
            }
        }
        position++

        indexes[position].takeIf { it != -1 }?.also { index ->
            entity.apply {
                email = cursor.getString(index) ?: ""
            }
        }
        position++

        indexes[position].takeIf { it != -1 }?.also { index ->
            entity.apply {
                city = cursor.getNullableString(index)
            }
        }
        position++

        indexes[position].takeIf { it != -1 }?.also { index ->
            entity.apply {
                postCity = cursor.getNullableString(index)
            }
        }
        position++

        indexes[position].takeIf { it != -1 }?.also { index ->
            entity.apply {
                dateExpire = cursor.getDate(index)
            }
        }
        position++

        indexes[position].takeIf { it != -1 }?.also { index ->
            entity.apply {
                dateModify = cursor.getDate(index)
            }
        }
        position++

        indexes[position].takeIf { it != -1 }?.also { index ->
            entity.apply {
                dateAdd = cursor.getDate(index)
            }
        }
        position++

        indexes[position].takeIf { it != -1 }?.also { index ->
            entity.apply {
                description = cursor.getString(index) ?: ""
            }
        }
        position++

        indexes[position].takeIf { it != -1 }?.also { index ->
            entity.apply {
                // The phone column can hold several numbers; preparePhone turns it into a list.
                phone = preparePhone(cursor.getString(index) ?: "")
            }
        }
        position++

        indexes[position].takeIf { it != -1 }?.also { index ->
            entity.apply {
                // The item.type column picks the CategoryType; SQL NULL is passed on as "".
                categoryType = CategoryType.fromString(cursor.getString(index) ?: "")
            }
        }
        position++

        indexes[position].takeIf { it != -1 }?.also { index ->
            entity.apply {
                dateStart = cursor.getDate(index)
            }
        }
        position++

        indexes[position].takeIf { it != -1 }?.also { index ->
            entity.apply {
                dateEnd = cursor.getDate(index)
            }
        }
        position++

        indexes[position].takeIf { it != -1 }?.also { index ->
            entity.apply {
                objectId = cursor.getInt(index)
            }
        }
        position++

        indexes[position].takeIf { it != -1 }?.also { index ->
            entity.apply {
                photoId = cursor.getInt(index)
            }
        }
        position++

        indexes[position].takeIf { it != -1 }?.also { index ->
            entity.apply {
                createdByUserId = cursor.getInt(index)
            }
        }
        position++

        indexes[position].takeIf { it != -1 }?.also { index ->
            entity.apply {
                isInPlanner = cursor.getBoolean(index)
            }
        }
        position++

        if (lat != 0.0 && lng != 0.0) {
            entity.apply {
                // Inside apply, this.position is the entity's property; the local counter named
                // position is not changed.
                this.position = (
                    LatLng(lat, lng)
                )
            }
        }

        // Here this is 24, one per entry in getColumns.
        return position
    }

    /**
     * Empty input gives an empty list. A comma-separated value such as "a,b" is split, and each
     * piece is normalised on its own, giving two entries. Any other value gives a one-element
     * list.
     */
    private fun preparePhone(rawPhone: String): List<String> {
        return when {
            rawPhone.isEmpty() -> emptyList()
            rawPhone.contains(',') -> rawPhone.split(',').map { parseNumber(it) }
            else -> listOf(parseNumber(rawPhone))
        }
    }

    // 11-digit numbers get their two leading digits shown as a "+XX " country prefix
    private fun parseNumber(rawPhone: String): String {
        // The length check below runs on convertToNumber's result. For example, "12345678901"
        // becomes "+12 345678901", while a 9-digit result is returned unchanged.
        var phone = rawPhone.convertToNumber()
        if (phone.length == 11) {
            val prefix = "+" + phone.substring(0, 2) + " "
            phone = prefix + phone.substring(2, phone.length)
        }
        return phone
    }
}
