/*
 * Models the rows of a price list: a header row for a season, or a row for a single price value,
 * each tagged with its view type.
 */
package pl.norririo.treespot.guideCommon.price

import pl.norririo.library.baseEntity.IdentifiableEntity

sealed class PriceListItem(val type: PriceViewType): IdentifiableEntity
{
    class PriceHeader(val priceSeason: PriceSeason): PriceListItem(PriceViewType.HEADER)
    {
        override fun equalsById(other: IdentifiableEntity): Boolean
        {
            // PriceSeason does not override equals, so a header matches another only when both
            // hold the same season instance.
            return (other as? PriceHeader)?.priceSeason == priceSeason
        }
    }

    class PriceItem(val priceValue: PriceValue): PriceListItem(PriceViewType.ITEM)
    {
        override fun equalsById(other: IdentifiableEntity): Boolean
        {
            return (other as? PriceItem)?.priceValue == priceValue
        }
    }
}
