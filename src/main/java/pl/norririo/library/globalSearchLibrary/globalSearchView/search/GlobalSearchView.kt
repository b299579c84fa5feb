/*
 * Shows a clickable label or, while queering, a query field with a result list. User actions on
 * the label, field and list become GlobalSearchViewResult values in an unbounded channel exposed
 * as resultFlow, and a coroutine started in onViewInitialized collects a flow built for this view.
 * renderState draws a GlobalSearchState as either the label or the field with its list, and it
 * sets whether back presses are caught. onViewInitialized must run once before other use, because
 * it inflates the layout and sets every listener. The caller collects getQueryFlow, answers with
 * submitResults, and hears picks and confirmed queries through the callback properties.
 */
package pl.norririo.library.globalSearchLibrary.globalSearchView.search

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewTreeLifecycleOwner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import pl.norririo.library.android_utils_library.Text
import pl.norririo.library.globalSearchLibrary.globalSearchView.configuration.OnBackPressedPolicy
import pl.norririo.library.globalSearchLibrary.globalSearchView.queryLabel.QueryLabelView
import pl.norririo.library.globalSearchLibrary.globalSearchView.queryView.QueryView
import pl.norririo.library.globalSearchLibrary.globalSearchView.state.GlobalSearchState
import pl.norririo.library.globalSearchLibrary.globalSearchView.state.GlobalSearchViewResult
import pl.norririo.library.globalSearchLibrary.searchListView.SearchResultList
import pl.norririo.library.globalSearchLibrary.searchListView.SearchResultRow
import pl.norririo.library.lists.recyclerView.BaseRecyclerView
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.layoutInflater
import pl.norririo.library.view_utils_library.showView

/**
 * A search field shown as a label until it is clicked; while queering it shows the query field and the
 * list of results. Subclasses give the views and call [onViewInitialized] once their layout id is set.
 */
abstract class GlobalSearchView<T>(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs) {

    /**
     * Built from the context and this view's XML attributes when the view is constructed.
     */
    private val policies = GlobalSearchPolicies(context, attrs)

    abstract val queryLabelView: QueryLabelView
    abstract val queryView: QueryView
    abstract val resultList: SearchResultList
    abstract val layoutId: Int
    abstract val labelHeight: Int
    abstract val labelGlobalY: Int

    var onResultSelected: ((T) -> Unit)? = null
    var onQueryConfirmed: ((String) -> Unit)? = null
    var onViewReset: (() -> Unit)? = null

    /**
     * Starts out of queering, so the first renderState shows the label.
     */
    internal var globalSearchState = GlobalSearchState(isQueering = false)

    /**
     * Unlimited capacity, so trySend in emit never fails for lack of room while the channel is
     * open; receiveAsFlow hands each result to one collector only.
     */
    private val results = Channel<GlobalSearchViewResult>(Channel.UNLIMITED)
    internal val resultFlow: Flow<GlobalSearchViewResult> = results.receiveAsFlow()

    /**
     * Created disabled; renderState turns it on or off after each state.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() = onBackPressed()
    }

    abstract fun prepareList(searchResultList: BaseRecyclerView<SearchResultRow>)

    abstract fun showEmptyQueryMessage()

    /**
     * Call once, after layoutId can be read. The layout is inflated first, and both views get the
     * same action button policy. Then the listeners are set, the starting state is drawn and
     * collection starts.
     */
    protected fun onViewInitialized() {
        layoutInflater.inflate(layoutId, this, true)
        initializeList()
        queryView.actionButtonPolicy = policies.actionButtonPolicy
        queryLabelView.actionButtonPolicy = policies.actionButtonPolicy
        queryView.setConfirmPolicy(policies.confirmQueryPolicy)
        queryLabelView.onFieldClickedListener = ::onLabelClicked
        queryLabelView.removeLabelListener = { emit(GlobalSearchViewResult.ResetView) }
        queryView.searchActionListener = ::onSearchAction
        queryView.clearActionListener = { resultList.clear() }
        // Losing focus sends the field's current query with the result.
        queryView.focusChangedListener = { focused ->
            emit(if (focused) GlobalSearchViewResult.FocusGained else GlobalSearchViewResult.FocusRemoved(queryView.currentQuery))
        }
        renderState(globalSearchState)
        // Main.immediate runs the collector at once when already on the main thread instead of
        // posting it.
        MainScope().launch(Dispatchers.Main.immediate) {
            flow(GlobalSearchViewOnViewInitializedClosure3x1(this@GlobalSearchView))
                .collect(GlobalSearchViewOnViewInitializedClosure3x2(this@GlobalSearchView))
        }
    }

    private fun initializeList() {
        resultList.maxHeight = policies.listMaxHeight
        prepareList(resultList)
        resultList.onRowClickedListener(GlobalSearchViewInitializeListClosure(this))
    }

    /** Queries typed by the user, for the caller to answer with [submitResults]. */
    fun getQueryFlow(): Flow<String> = callbackFlow {
        // Setting the listener replaces any earlier one, so only the latest collector of this flow
        // receives queries.
        queryView.queryChangedListener = GlobalSearchViewGetQueryFlowClosure1x1(this)
        // Suspends until collection ends, then runs the closure given for this view.
        awaitClose(GlobalSearchViewGetQueryFlowClosure1x2(this@GlobalSearchView))
    }

    fun submitResults(searchResults: List<T>) {
        // Each item is cast to SearchResult, so a T that is not one throws ClassCastException
        // here.
        resultList.submitList(searchResults.map { SearchResultRow(it as SearchResult) })
    }

    @Suppress("UNCHECKED_CAST")
    internal fun onRowSelected(row: SearchResultRow) {
        // The caller hears the pick before the policy's result is emitted.
        onResultSelected?.invoke(row.searchResult as T)
        emit(policies.resultSelectedPolicy.onResultSelected(row.searchResult))
    }

    private fun onLabelClicked() {
        // An earlier confirmed query reopens the field with that query. For example, after "cafe"
        // is confirmed, clicking the label emits StartQueeringWithOngoing with the text "cafe".
        val confirmedQuery = globalSearchState.confirmedQuery
        emit(
            if (confirmedQuery == null) GlobalSearchViewResult.StartQueering
            else GlobalSearchViewResult.StartQueeringWithOngoing(confirmedQuery.getText(context), confirmedQuery)
        )
    }

    private fun onSearchAction() {
        val query = queryView.currentQuery
        // Null or blank text, e.g. "   ", shows the message and emits nothing, and
        // onQueryConfirmed is not called.
        if (query.isNullOrBlank()) {
            showEmptyQueryMessage()
        } else {
            onQueryConfirmed?.invoke(query)
            emit(GlobalSearchViewResult.ConfirmQuery(Text.String(query)))
        }
    }

    private fun onBackPressed() {
        queryView.hideKeyboardRemoveFocus()
        // Under any other policy, back only closes the keyboard and drops focus.
        if (policies.backPressedPolicy == OnBackPressedPolicy.STOP_QUEERING) {
            emit(GlobalSearchViewResult.ResetView)
        }
    }

    private fun emit(result: GlobalSearchViewResult) {
        results.trySend(result)
    }

    internal fun renderState(state: GlobalSearchState) {
        if (state.isQueering) {
            queryLabelView.hideView()
            queryView.showView()
            // The ongoing query is written back into the field each time a queering state is
            // drawn.
            queryView.currentQuery = state.ongoingQuery
            resultList.showView()
            if (state.viewFocused) queryView.showKeyboardRequestFocus() else queryView.hideKeyboardRemoveFocus()
        } else {
            queryView.hideKeyboardRemoveFocus()
            queryView.evanesceView()
            resultList.hideView()
            queryLabelView.showView()
            queryLabelView.renderResultOrQuery(state.selectedResult, state.confirmedQuery?.getText(context))
        }
        // Whether back is caught depends on the policy, on queering and on focus together.
        onBackPressedCallback.isEnabled =
            policies.backPressedPolicy.enableOnBackCallback(state.isQueering, state.viewFocused)
    }

    internal fun log(message: String) {
        if (policies.enableLogging) Log.d("GlobalSearchView", message)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Without a view-tree lifecycle owner, or when the context is not a ComponentActivity, no
        // back callback is added.
        val owner = ViewTreeLifecycleOwner.get(this) ?: return
        (context as? ComponentActivity)?.onBackPressedDispatcher?.addCallback(owner, onBackPressedCallback)
    }

    override fun onDetachedFromWindow() {
        // Removed before detaching, so the dispatcher no longer holds this view's callback.
        onBackPressedCallback.remove()
        super.onDetachedFromWindow()
    }
}
