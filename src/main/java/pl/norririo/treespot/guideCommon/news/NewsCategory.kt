/*
 * Pairs a news category's id with its display name.
 */
package pl.norririo.treespot.guideCommon.news

import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.treespotCommon.baseItem.Named

class NewsCategory(val id: ItemId, override val name: String) : IdentifiableEntity, Named {
    /**
     * As a plain class its equals compares references, so this method gives the id-based match,
     * false for non-category entities.
     */
    override fun equalsById(other: IdentifiableEntity): Boolean {
        return (other as? NewsCategory)?.id == id
    }
}
