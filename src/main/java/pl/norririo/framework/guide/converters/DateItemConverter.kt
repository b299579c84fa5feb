/*
 * A base converter that fills only the add, modify and expiry dates of an AbstractSimpleItem,
 * assigning them through the imported extension properties. convert reads the three slots in
 * getColumns order and returns 3, the offset from which a subclass would continue.
 */
package pl.norririo.framework.guide.converters

import android.database.Cursor
import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.core_database.extensions.getDate
import pl.norririo.framework.guide.entities.abstractEntities.AbstractSimpleItem
import pl.norririo.framework.guide.entities.abstractEntities.extensionValues.dateAdd
import pl.norririo.framework.guide.entities.abstractEntities.extensionValues.dateExpire
import pl.norririo.framework.guide.entities.abstractEntities.extensionValues.dateModify

abstract class DateItemConverter<T : AbstractSimpleItem> : ConverterImpl<T>() {

    /**
     * The order here is add, modify, expire, which differs from the full item converter; convert
     * must follow this order slot for slot.
     */
    override fun getColumns(): MutableList<String> {
        return mutableListOf(
            "item.date_add",
            "item.date_modify",
            "item.date_expire",
        )
    }

    override fun convert(cursor: Cursor, entity: T): Int {
        var position: Int = 0

        indexes[position++].takeIf { it != -1 }?.also { index ->
            entity.apply {
                dateAdd = cursor.getDate(index)
            }
        }

        indexes[position++].takeIf { it != -1 }?.also { index ->
            entity.apply {
                dateModify = cursor.getDate(index)
            }
        }

        indexes[position++].takeIf { it != -1 }?.also { index ->
            entity.apply {
                dateExpire = cursor.getDate(index)
            }
        }

        return position
    }
}
