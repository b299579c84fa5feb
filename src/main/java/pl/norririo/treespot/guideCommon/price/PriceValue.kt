/*
 * Holds one named price with a normal and a reduced amount, tied to a price season and an HTML
 * description.
 */
package pl.norririo.treespot.guideCommon.price

import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription
import pl.norririo.treespot.treespotCommon.baseItem.Named

data class PriceValue(
    val id: PriceId,
    val seasonId: PriceSeasonId,
    override val name: String,
    val description: HtmlDescription,
    val normalValue: Double,
    val reducedValue: Double
) : IdentifiableEntity, Named {

    /**
     * Identity needs both id and seasonId to match, so one price id in two seasons counts as two
     * entities.
     */
    override fun equalsById(other: IdentifiableEntity): Boolean {
        return other is PriceValue && other.id == this.id && other.seasonId == this.seasonId
    }
}
