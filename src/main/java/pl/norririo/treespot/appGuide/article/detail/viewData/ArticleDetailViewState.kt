/*
 * Immutable snapshot of the article detail screen, where every field has a default so
 * ArticleDetailViewState() is the empty starting state.
 */
package pl.norririo.treespot.appGuide.article.detail.viewData

import pl.norririo.library.units.distance.Distance
import pl.norririo.treespot.guideCommon.article.ArticleDetail

data class ArticleDetailViewState(
    val articleDetail: ArticleDetail? = null,
    val showSuccess: Boolean = false,
    val showError: Boolean = false,
    val showLoading: Boolean = false,
    val distanceFromUser: Distance? = null
)
