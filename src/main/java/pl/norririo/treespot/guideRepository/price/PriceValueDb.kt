package pl.norririo.treespot.guideRepository.price

import pl.norririo.library.baseEntity.Entity

/**
 * One price with normal and reduced amounts; priceId doubles as the Entity id and, unlike the ids
 * of the other entities here, is a var.
 */
data class PriceValueDb(var priceId: Int,
                        var priceSeasonId: Int = 0,
                        var name: String = "",
                        var description: String = "",
                        var normalValue: Float = 0f,
                        var reducedValue: Float = 0f) : Entity(priceId)
