/*
 * A detail record that wraps an Article together with its HTML description, parent id, categories,
 * multimedia and parameter values. The name, photo, hasPhoto and wordsTable members all forward to
 * the wrapped article. dateAdd is stored on its own and does not have to match article.dateAdd.
 */
package pl.norririo.treespot.guideCommon.article

import java.util.Date

import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.category.Category
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.item.Parametrized
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.parameter.ParameterValue
import pl.norririo.treespot.treespotCommon.baseItem.Dated
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription
import pl.norririo.treespot.treespotCommon.baseItem.Named
import pl.norririo.treespot.treespotCommon.baseItem.Photographed

data class ArticleDetail(
    val article: Article,
    val description: HtmlDescription,
    val parentId: ItemId,
    val inCategories: List<Category.Child>,
    val multimedia: List<ItemMultimedia>,
    override val dateAdd: Date?,
    override val dateModify: Date?,
    override val params: List<ParameterValue>,
) : Photographed, Named, Dated, Parametrized {

    override val name: String
        get() = article.name

    /**
     * Uses the same zero-pictureId fallback as Article, so noPhoto comes back whenever the wrapped
     * article has no picture.
     */
    override fun getPhoto(size: ImageSize, noPhoto: Photo): Photo = article.getPhoto(size, noPhoto)

    override val wordsTable: List<String> get() = article.wordsTable

    override fun hasPhoto(): Boolean = article.hasPhoto()
}
