/*
 * Price entry linked to its price group by a plain Int, with its id as its identity.
 */
package pl.norririo.treespot.guideCommon.price

import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription
import pl.norririo.treespot.treespotCommon.baseItem.Named

data class Price(
    val id: PriceId,
    override val name: String = "",
    val description: HtmlDescription? = null,
    val priceGroupId: Int = 0,
): IdentifiableEntity, Named {
    /**
     * Compares ids only, so edited copies still match; any argument that is not a Price yields
     * false.
     */
    override fun equalsById(other: IdentifiableEntity): Boolean {
        return (other as? Price)?.id == this.id
    }
}
