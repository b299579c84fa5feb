/*
 * Creates article rows for a list by inflating row_article and wrapping each row in an
 * ArticleViewHolder, with one view type shared by every item.
 */
package pl.norririo.treespot.appGuide.article.list.recyclerView

import android.view.LayoutInflater
import android.view.ViewGroup

import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.guideCommon.article.Article

class ArticleViewHolderManager : ViewHolderManager<Article>() {

    override fun createViewHolder(
        viewType: Int, parent: ViewGroup, layoutInflater: LayoutInflater
    ): BaseViewHolder<Article> {
        // Passing false keeps the inflater from attaching the row to parent, while parent still
        // supplies its layout parameters.
        val itemView = layoutInflater.inflate(R.layout.row_article, parent, false)
        return ArticleViewHolder(itemView)
    }

    override fun getType(item: Article, position: Int): Int {
        // Every item reports type 0, so createViewHolder can ignore viewType and all rows use the
        // same layout.
        return 0
    }
}
