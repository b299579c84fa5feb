/*
 * Price group with a name, an optional HTML description and a reduced-prices flag, with its id as
 * its identity.
 */
package pl.norririo.treespot.guideCommon.price

import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription
import pl.norririo.treespot.treespotCommon.baseItem.Named

data class PriceGroup(
    val id: PriceGroupId,
    override val name: String = "",
    val description: HtmlDescription? = null,
    val reducedPrices: Boolean = false
) : IdentifiableEntity, Named {
    /**
     * Equal ids match whatever the other fields hold; any argument that is not a PriceGroup gives
     * false.
     */
    override fun equalsById(other: IdentifiableEntity): Boolean {
        return (other as? PriceGroup)?.id == this.id
    }
}
