/*
 * The default state shows loading with an empty list until the first result arrives.
 */
package pl.norririo.treespot.appGuide.article.list.view

import pl.norririo.treespot.guideCommon.article.Article

data class ArticleListViewState(
    val showSuccess: Boolean = false,
    val showError: Boolean = false,
    val showLoading: Boolean = true,
    val article: List<Article> = listOf(),
)
