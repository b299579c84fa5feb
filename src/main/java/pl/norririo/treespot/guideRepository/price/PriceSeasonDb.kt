package pl.norririo.treespot.guideRepository.price

import java.util.Date

import pl.norririo.library.baseEntity.Entity

/**
 * A season of a price list with an optional date range; dateStart and dateEnd stay null until a
 * converter sets them.
 */
data class PriceSeasonDb(override val id: Int,
                         var itemId: Int = 0,
                         var name: String = "",
                         var reducedPrices: Boolean = false,
                         var dateStart: Date? = null,
                         var dateEnd: Date? = null) : Entity(id)
