/*
 * Builds a SimpleEvent from the simple-item columns plus the event start and end dates. A creator
 * callback, if one is given, can fill the entity's custom attributes from the same cursor. The
 * callback runs after the parent's fields and before the dates. Each date is kept both as the raw
 * column string and as the value parsed by toTreespotDate.
 */
package pl.norririo.framework.guide.converters

import android.database.Cursor
import pl.norririo.framework.guide.entities.SimpleEvent
import pl.norririo.framework.guide.extensions.toTreespotDate
import pl.norririo.treespot.treespotCommon.attributes.interferer.CursorPrimitivesModifier
import pl.norririo.treespot.treespotCommon.attributes.interferer.PrimitivesModifier

/**
 * With a null creator, the custom-attribute step is skipped.
 */
open class SimpleEventConverter(
    private val creator: ((PrimitivesModifier) -> Unit)?
) : AbstractSimpleItemConverter<SimpleEvent>() {

    override fun createInstance(id: Int): SimpleEvent {
        return SimpleEvent(id = id)
    }

    override fun getColumns(): MutableList<String> {
        return super.getColumns().apply {
            addAll(
                mutableListOf(
                    "event.date_start",
                    "event.date_end",
                )
            )
        }
    }

    override fun convert(cursor: Cursor, entity: SimpleEvent): Int {
        super.convert(cursor, entity).let { lastIndex ->

            creator?.invoke(
                CursorPrimitivesModifier(
                    cursor,
                    entity.customAttributes
                )
            )

            indexes[lastIndex].let {
                // The isNull check keeps a null date column from replacing the string and the
                // parsed date. Such a date stays at its default.
                if (it != -1 && !cursor.isNull(it)) {
                    entity.stringDateStart = cursor.getString(it)
                    entity.dateStart = entity.stringDateStart.toTreespotDate()
                }
            }
            indexes[lastIndex + 1].let {
                if (it != -1 && !cursor.isNull(it)) {
                    entity.stringDateEnd = cursor.getString(it)
                    entity.dateEnd = entity.stringDateEnd.toTreespotDate()
                }
            }
            // The two date columns follow the parent's slots, so the next free slot is two further
            // on.
            return lastIndex + 2
        }
    }
}
