package pl.norririo.treespot.guideRepository.price

import pl.norririo.library.baseEntity.Entity

/**
 * A price group row keyed by id; every other field is mutable and has a default so a converter can
 * fill it after construction.
 */
data class PriceGroupDb(override val id: Int,
                        var itemId: Int = 0,
                        var name: String = "",
                        var description: String = "",
                        var sequence: Int = 0,
                        var reducedPrices: Boolean = false) : Entity(id)
