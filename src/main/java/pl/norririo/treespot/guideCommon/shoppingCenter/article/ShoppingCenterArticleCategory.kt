/*
 * Plain value holder for an article category, compared by all four fields.
 */
package pl.norririo.treespot.guideCommon.shoppingCenter.article

import pl.norririo.treespot.treespotCommon.baseItem.Named

data class ShoppingCenterArticleCategory(
    val id: Int,
    override val name: String,
    val icon: String,
    val bgImage: String,
) : Named {
}
