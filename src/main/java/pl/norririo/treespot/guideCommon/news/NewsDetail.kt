/*
 * Carries the full content of one news entry, with its HTML description, attached multimedia and
 * optional add and modify dates, next to the id and name.
 */
package pl.norririo.treespot.guideCommon.news

import java.util.Date
import java.util.HashMap

import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription
import pl.norririo.treespot.treespotCommon.baseItem.Named

data class NewsDetail(
    val id: ItemId, override val name: String,
    val description: HtmlDescription,
    val multimedia: List<ItemMultimedia>,
    val dateAdd: Date?, val dateModify: Date?,
    private var customAttributes: HashMap<String, Any>?,
) :
    IdentifiableEntity, Named {
    /**
     * True only for another NewsDetail with an equal id, even when the description, media or dates
     * differ.
     */
    override fun equalsById(other: IdentifiableEntity): Boolean {
        return (other as? NewsDetail)?.id == id
    }
}
