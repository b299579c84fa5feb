/*
 * Supplies the recycler list with a single row type for articles: each Article gets view type 0
 * and is shown by an ArticleViewHolder built on the thumbnail row layout.
 */
package pl.norririo.treespot.appGuide.article.recommended

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.article.list.recyclerView.ArticleViewHolder
import pl.norririo.treespot.guideCommon.article.Article

class ThumbnailArticleViewHolderManager :
    ViewHolderManager<Article>() {

    override fun getType(item: Article, position: Int): Int = 0

    /**
     * The row is inflated with attachToRoot false, so the RecyclerView adds the view itself.
     */
    override fun createViewHolder(
        viewType: Int,
        parent: ViewGroup,
        inflater: LayoutInflater
    ): BaseViewHolder<Article> =
        ArticleViewHolder(
            itemView = inflater.inflate(R.layout.row_thumbnail_article, parent, false)
        )
}
