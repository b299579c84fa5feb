/*
 * Drives the article detail screen. loadArticle posts results into resultData. mutableStateData
 * combines each result with the previous state through mapResultToViewState. Views observe only
 * the read-only stateData.
 */
package pl.norririo.treespot.appGuide.article.detail.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.library.mvvm.architecture.functionBlock.LoggingFunctionBlock
import pl.norririo.library.mvvm.architecture.liveData.changeValue
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.appGuide.article.detail.viewData.ArticleDetailViewResult
import pl.norririo.treespot.appGuide.article.detail.viewData.ArticleDetailViewState
import pl.norririo.treespot.guideCommon.article.repository.ArticleDetailRepository
import pl.norririo.treespot.guideCommon.item.ItemId

class ArticleDetailViewModel(
    private val repository: ArticleDetailRepository,
) :
    BaseCoroutineViewModel() {

    private val functionBlock = LoggingFunctionBlock()

    /**
     * This holds the latest result event. In this class it is the only source feeding
     * mutableStateData.
     */
    private val resultData = MutableLiveData<ArticleDetailViewResult>()
    private val mutableStateData = MediatorLiveData<ArticleDetailViewState>()
    val stateData: LiveData<ArticleDetailViewState> = mutableStateData

    init {
        // The fold starts from the all-default state, which has no article and all flags false,
        // and applies each new resultData value to the last state.
        mutableStateData.scanMap(
            ArticleDetailViewState(),
            resultData,
            ::mapResultToViewState,
        )
    }

    private fun mapResultToViewState(
        lastState: ArticleDetailViewState,
        result: ArticleDetailViewResult,
    ): ArticleDetailViewState {
        return result.toViewState(lastState)
    }

    fun loadArticle(itemId: ItemId) {
        functionBlock.executeOnce("loadArticle") {
            // This is set before the coroutine starts, so observers see showLoading true while the
            // request is running.
            resultData.value = ArticleDetailViewResult.LoadingStarted
            launch {
                try {
                    val detail = repository.getArticleDetail(itemId)
                    resultData.changeValue(ArticleDetailViewResult.OnArticleLoaded(detail))
                } catch (throwable: Throwable) {
                    resultData.changeValue(
                        ArticleDetailViewResult.ErrorOccured(
                            RequestFailure(
                                throwable
                            )
                        )
                    )
                }
            }
        }
    }
}
