/*
 * Runs search queries on a coroutine and exposes the outcome as a stream of SearchViewState.
 * onQuery posts Loading and then Loaded into mutableResultData. The scanMap set up in init folds
 * each result onto the previous state through mapResultToState, starting from a default
 * SearchViewState. stateData is the read-only view of that state.
 */
package pl.norririo.library.globalSearchLibrary.searchListView

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.library.globalSearchLibrary.searchListView.viewData.SearchViewResult
import pl.norririo.library.globalSearchLibrary.searchListView.viewData.SearchViewState
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.searchLibrary.engine.SearchEngine

class SearchViewModel(
    val search: SearchEngine
) : BaseCoroutineViewModel() {

    private var mutableStateData = MediatorLiveData<SearchViewState>()
    val stateData: LiveData<SearchViewState> = mutableStateData

    private var mutableResultData = MutableLiveData<SearchViewResult>()

    init {
        mutableStateData.scanMap(
            source = mutableResultData,
            initialValue = SearchViewState(),
            function = ::mapResultToState
        )
    }

    //region user actions
    fun onQuery(query: String) {
        launch {
            // postValue is used because the coroutine may run off the main thread. If both values
            // are posted before the main thread delivers them, only Loaded is observed.
            mutableResultData.postValue(SearchViewResult.Loading)

            val searchResults = search.query(query)

            mutableResultData.postValue(SearchViewResult.Loaded(searchResults))
        }
    }
    //endregion

    //region reactive flow
    @VisibleForTesting
    internal fun mapResultToState(
        lastState: SearchViewState,
        result: SearchViewResult
    ) = result.toViewState(lastState)
    //endregion


}
