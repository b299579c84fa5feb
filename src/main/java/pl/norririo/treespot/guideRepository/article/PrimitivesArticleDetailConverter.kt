/*
 * Builds an ArticleDetail from one row. It first reuses PrimitivesArticleConverter for the base
 * Article, then reads the description, parent id and dates from the same reader. Categories,
 * multimedia and parameter values are loaded elsewhere and passed in through the constructor, so
 * each instance belongs to one item.
 */
package pl.norririo.treespot.guideRepository.article

import pl.norririo.treespot.guideCommon.article.ArticleDetail
import pl.norririo.treespot.guideCommon.category.Category
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.parameter.ParameterValue
import pl.norririo.treespot.treespotCommon.attributes.reader.PrimitivesReader
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription

class PrimitivesArticleDetailConverter(
    val categories: List<Category.Child>,
    val multimediaList: List<ItemMultimedia>,
    val params: List<ParameterValue>
) {

    fun convert(attributesReader: PrimitivesReader): ArticleDetail {
        // Passes null custom attributes, so the embedded Article never carries interferer data.
        val article = PrimitivesArticleConverter.convert(attributesReader, null)
        val description = attributesReader.getString("item_translation.description")
        val parentId = attributesReader.getInt("item.parent_id")
        val dateAdd = attributesReader.getDate("item.date_add")
        val dateModify = attributesReader.getDate("item.date_modify")

        // A null item.date_modify falls back to item.date_add, so an item that was never edited
        // reports a modify date equal to its add date.
        return ArticleDetail(
            article,
            HtmlDescription(description),
            ItemId(parentId),
            categories,
            multimediaList,
            dateAdd,
            dateModify ?: dateAdd,
            params
        )
    }
}
