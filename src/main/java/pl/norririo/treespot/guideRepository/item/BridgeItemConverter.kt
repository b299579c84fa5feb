/*
 * Converts a cursor row into a SimpleItem with the base converter. When a callback was supplied,
 * it then gets a CursorPrimitivesModifier over the same cursor and the entity's customAttributes.
 */
package pl.norririo.treespot.guideRepository.item

import android.database.Cursor
import pl.norririo.framework.guide.converters.AbstractSimpleItemConverter
import pl.norririo.framework.guide.entities.SimpleItem
import pl.norririo.treespot.treespotCommon.attributes.interferer.CursorPrimitivesModifier
import pl.norririo.treespot.treespotCommon.attributes.interferer.PrimitivesModifier

class BridgeItemConverter(private val creator: ((PrimitivesModifier) -> Unit)? = null) :
    AbstractSimpleItemConverter<SimpleItem>() {
    override fun convert(cursor: Cursor, entity: SimpleItem): Int {
        val countAttributes = super.convert(cursor, entity)
        // This runs only after super.convert, and a null creator skips it. The returned count is
        // the one taken before the callback, so nothing the callback does is counted.
        creator?.invoke(
            CursorPrimitivesModifier(
                cursor,
                entity.customAttributes
            )
        )
        return countAttributes
    }

    override fun createInstance(id: Int) = SimpleItem(id)
}
