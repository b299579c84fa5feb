package pl.norririo.treespot.guideCommon.shoppingCenter.storeCategory

/** Code of a sprite on the mall map that belongs to a store category. */
data class SpriteCode(val rawValue: String)
