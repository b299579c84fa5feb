/*
 * Each result builds the next screen state in toViewState by copying the last state. Exactly one
 * of showSuccess, showError and showLoading ends up true, and every other field is left as it was.
 */
package pl.norririo.treespot.appGuide.article.detail.viewData

import pl.norririo.library.coroutineLocation.provider.getLastCachedLocation
import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.guideCommon.article.ArticleDetail

sealed class ArticleDetailViewResult : ViewResult<ArticleDetailViewState> {

    class OnArticleLoaded(private val articleDetail: ArticleDetail) :
        ArticleDetailViewResult() {
        override fun toViewState(lastState: ArticleDetailViewState): ArticleDetailViewState {
            getLastCachedLocation()
            return lastState.copy(
                articleDetail = articleDetail,
                showSuccess = true,
                showError = false,
                showLoading = false,
            )
        }
    }

    /**
     * Any previously loaded articleDetail is kept, so earlier content stays in the state during a
     * reload.
     */
    object LoadingStarted : ArticleDetailViewResult() {
        override fun toViewState(lastState: ArticleDetailViewState): ArticleDetailViewState {
            return lastState.copy(
                showSuccess = false,
                showError = false,
                showLoading = true,
            )
        }
    }

    class ErrorOccured(val requestFailure: RequestFailure) : ArticleDetailViewResult() {
        override fun toViewState(lastState: ArticleDetailViewState): ArticleDetailViewState {
            // articleDetail is copied unchanged and requestFailure is not stored in the state, so
            // the view learns of the failure only through showError.
            return lastState.copy(
                showSuccess = false, showError = true, showLoading = false
            )
        }
    }
}
