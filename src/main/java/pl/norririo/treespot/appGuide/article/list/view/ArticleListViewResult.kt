/*
 * Each result turns the previous state into the next one. PlacesLoaded marks success, clears
 * loading and error, and replaces the article list.
 */
package pl.norririo.treespot.appGuide.article.list.view

import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.guideCommon.article.Article

sealed class ArticleListViewResult : ViewResult<ArticleListViewState> {

    class PlacesLoaded(
        val article: List<Article>,
    ) : ArticleListViewResult() {
        /**
         * copy keeps every other field of lastState unchanged.
         */
        override fun toViewState(lastState: ArticleListViewState): ArticleListViewState =
            lastState.copy(
                showSuccess = true,
                showLoading = false,
                showError = false,
                article = article
            )
    }
}
