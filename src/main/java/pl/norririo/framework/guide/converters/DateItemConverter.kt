package pl.norririo.framework.guide.converters

import android.database.Cursor
import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.core_database.extensions.getDate
import pl.norririo.framework.guide.entities.abstractEntities.AbstractSimpleItem
import pl.norririo.framework.guide.entities.abstractEntities.extensionValues.setDateAdd
import pl.norririo.framework.guide.entities.abstractEntities.extensionValues.setDateExpire
import pl.norririo.framework.guide.entities.abstractEntities.extensionValues.setDateModify

internal abstract class DateItemConverter<T : AbstractSimpleItem> : ConverterImpl<T>() {

    override fun getColumns(): List<String> {
        return mutableListOf(
            "item.date_add",
            "item.date_modify",
            "item.date_expire",
        )
    }

    override fun convert(cursor: Cursor, entity: T): Int {
        var position: Int = 0

        getIndexes()[position++].takeIf { it != -1 }?.also { index ->
            entity.apply {
                setDateAdd(cursor.getDate(index))
            }
        }

        getIndexes()[position++].takeIf { it != -1 }?.also { index ->
            entity.apply {
                setDateModify(cursor.getDate(index))
            }
        }

        getIndexes()[position++].takeIf { it != -1 }?.also { index ->
            entity.apply {
                setDateExpire(cursor.getDate(index))
            }
        }

        return position
    }
}
