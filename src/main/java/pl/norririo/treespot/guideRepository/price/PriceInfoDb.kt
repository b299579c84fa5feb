package pl.norririo.treespot.guideRepository.price

import pl.norririo.library.baseEntity.Entity

/**
 * Price text for one item; itemId doubles as the Entity id.
 */
data class PriceInfoDb(
    val itemId: Int,
    var content: String = ""
) : Entity(itemId)
