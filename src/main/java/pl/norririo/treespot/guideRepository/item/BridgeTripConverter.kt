/*
 * Converts a cursor row into a SimpleTrip with SimpleTripConverter. An optional callback then gets
 * a CursorPrimitivesModifier built over the same cursor and the trip's customAttributes.
 */
package pl.norririo.treespot.guideRepository.item

import android.database.Cursor
import pl.norririo.framework.guide.converters.SimpleTripConverter
import pl.norririo.framework.guide.entities.SimpleTrip
import pl.norririo.treespot.treespotCommon.attributes.interferer.CursorPrimitivesModifier
import pl.norririo.treespot.treespotCommon.attributes.interferer.PrimitivesModifier

class BridgeTripConverter(private val creator: ((PrimitivesModifier) -> Unit)? = null) :
    SimpleTripConverter() {
    override fun convert(cursor: Cursor, entity: SimpleTrip): Int {
        val countAttributes = super.convert(cursor, entity)
        // A null creator skips this step. The count returned below comes from super.convert and is
        // read before the callback runs.
        creator?.invoke(
            CursorPrimitivesModifier(
                cursor,
                entity.customAttributes
            )
        )
        return countAttributes
    }

    override fun createInstance(id: Int) = SimpleTrip(id)
}
