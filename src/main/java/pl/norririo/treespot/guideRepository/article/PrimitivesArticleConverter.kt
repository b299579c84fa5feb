/*
 * Maps the current row of a PrimitivesReader onto an Article. It reads fixed, table-qualified
 * column keys and wraps the raw id in ItemId.
 */
package pl.norririo.treespot.guideRepository.article

import pl.norririo.treespot.guideCommon.article.Article
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.treespotCommon.attributes.reader.PrimitivesReader

object PrimitivesArticleConverter {

    /**
     * customAttributes goes into the Article as given; the detail converter always passes null,
     * and SqlArticleRepository passes null when it has no interferer.
     */
    fun convert(attributesReader: PrimitivesReader, customAttributes: HashMap<String, Any>?): Article {
        val id = attributesReader.getInt("item.id")
        val name = attributesReader.getString("item_translation.name")
        val categoryId = attributesReader.getInt("item.category_id")
        // Unlike the other keys, photo_id has no table prefix, so the query must expose it under
        // exactly this name.
        val photoId = attributesReader.getInt("photo_id")
        val date = attributesReader.getDate("item.date_add")

        return Article(
            ItemId(id),
            name,
            categoryId,
            photoId,
            date,
            customAttributes
        )
    }
}
