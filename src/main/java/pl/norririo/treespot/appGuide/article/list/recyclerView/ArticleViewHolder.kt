/*
 * Binds one Article to a list row: on every bind it looks up the row's image and name views and
 * fills them from the article through shared item-loading helpers.
 */
package pl.norririo.treespot.appGuide.article.list.recyclerView

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuideUi.item.loadItemImage
import pl.norririo.treespot.guideCommon.article.Article
import pl.norririo.treespot.treespotCommon.baseItem.loadItemName

class ArticleViewHolder(itemView: View) : BaseViewHolder<Article>(itemView) {
    override fun bind(position: Int, entity: Article) {
        loadItemImage(entity, itemView.findViewById<ImageView>(R.id.item_image))
        loadItemName(entity, itemView.findViewById<TextView>(R.id.item_name))
    }
}
