/*
 * Shows a query field that stays on screen and a result list that appears while queering. User
 * actions on the field and list become NoLabelGlobalSearchViewResult values in an unbounded
 * channel, which a coroutine started in onViewInitialized collects. renderState draws a
 * NoLabelGlobalSearchState by showing or hiding the list and moving focus and keyboard; once
 * queering ends, it writes the confirmed text into the field. onViewInitialized must run once
 * before other use, since it inflates the layout and sets every listener.
 */
package pl.norririo.library.globalSearchLibrary.globalSearchView.search.noLabel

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
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import pl.norririo.library.android_utils_library.Text
import pl.norririo.library.globalSearchLibrary.globalSearchView.configuration.OnBackPressedPolicy
import pl.norririo.library.globalSearchLibrary.globalSearchView.configuration.OnResultSelectedPolicy
import pl.norririo.library.globalSearchLibrary.globalSearchView.queryView.QueryView
import pl.norririo.library.globalSearchLibrary.globalSearchView.search.GlobalSearchPolicies
import pl.norririo.library.globalSearchLibrary.globalSearchView.search.noLabel.state.NoLabelGlobalSearchState
import pl.norririo.library.globalSearchLibrary.globalSearchView.search.noLabel.state.NoLabelGlobalSearchViewResult
import pl.norririo.library.globalSearchLibrary.searchListView.SearchResultList
import pl.norririo.library.globalSearchLibrary.searchListView.SearchResultRow
import pl.norririo.library.lists.recyclerView.BaseRecyclerView
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.layoutInflater
import pl.norririo.library.view_utils_library.showView

/**
 * A search field that is always shown; focusing it starts queering and shows the list of results.
 * Subclasses give the views and call [onViewInitialized] once their layout id is set.
 */
abstract class NoLabelGlobalSearchView<T>(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs) {

    /**
     * Built from the context and this view's XML attributes when the view is constructed.
     */
    private val policies = GlobalSearchPolicies(context, attrs)

    abstract val queryView: QueryView
    abstract val resultList: SearchResultList
    abstract val layoutId: Int

    var onResultSelected: ((T) -> Unit)? = null
    var onQueryConfirmed: ((String) -> Unit)? = null
    var onViewReset: (() -> Unit)? = null

    /**
     * Not queering at first, so the first render keeps the list hidden.
     */
    internal var globalSearchState = NoLabelGlobalSearchState(isQueering = false)

    /**
     * Unlimited, so emit's trySend cannot fail for lack of room while the channel is open; the
     * private flow gives each result to a single collector.
     */
    private val results = Channel<NoLabelGlobalSearchViewResult>(Channel.UNLIMITED)
    private val resultFlow: Flow<NoLabelGlobalSearchViewResult> = results.receiveAsFlow()

    /**
     * Disabled until renderState enables it for a state that the policy chooses.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() = onBackPressed()
    }

    abstract fun prepareList(searchResultList: BaseRecyclerView<SearchResultRow>)

    abstract fun showEmptyQueryMessage()

    /**
     * The layout goes in first, then the list, the query field's policies and listeners, the
     * starting render and finally the collecting coroutine.
     */
    protected fun onViewInitialized() {
        layoutInflater.inflate(layoutId, this, true)
        initializeList()
        queryView.actionButtonPolicy = policies.actionButtonPolicy
        queryView.setConfirmPolicy(policies.confirmQueryPolicy)
        queryView.searchActionListener = ::onSearchAction
        queryView.clearActionListener = { resultList.clear() }
        // FocusGained is the only result emitted here that starts queering; FocusRemoved carries
        // no query.
        queryView.focusChangedListener = { focused ->
            emit(if (focused) NoLabelGlobalSearchViewResult.FocusGained else NoLabelGlobalSearchViewResult.FocusRemoved)
        }
        renderState(globalSearchState)
        // Main.immediate starts collecting right away when already on the main thread; the flow
        // passes two onEach steps and is wrapped in a step built for this view before reaching its
        // collector.
        MainScope().launch(Dispatchers.Main.immediate) {
            NoLabelGlobalSearchViewOnViewInitializedInvokeSuspendInlinedMapClosure2x1(
                resultFlow
                    .onEach(NoLabelGlobalSearchViewOnViewInitializedClosure2x1(this@NoLabelGlobalSearchView))
                    .onEach(NoLabelGlobalSearchViewOnViewInitializedClosure2x2(this@NoLabelGlobalSearchView)),
                this@NoLabelGlobalSearchView
            ).collect(NoLabelGlobalSearchViewOnViewInitializedClosure2x4(this@NoLabelGlobalSearchView))
        }
    }

    private fun initializeList() {
        resultList.maxHeight = policies.listMaxHeight
        prepareList(resultList)
        resultList.onRowClickedListener(NoLabelGlobalSearchViewInitializeListClosure(this))
    }

    /** Queries typed by the user, for the caller to answer with [submitResults]. */
    fun getQueryFlow(): Flow<String> = callbackFlow {
        // Each collection replaces the field's query listener, so an earlier collector stops
        // receiving queries.
        queryView.queryChangedListener = NoLabelGlobalSearchViewGetQueryFlowClosure1x1(this)
        awaitClose(NoLabelGlobalSearchViewGetQueryFlowClosure1x2(this@NoLabelGlobalSearchView))
    }

    fun submitResults(searchResults: List<T>) {
        // Items must be SearchResult at runtime; any other T fails the cast with
        // ClassCastException.
        resultList.submitList(searchResults.map { SearchResultRow(it as SearchResult) })
    }

    @Suppress("UNCHECKED_CAST")
    internal fun onRowSelected(row: SearchResultRow) {
        // The caller is told first; then the policy picks which result is emitted.
        onResultSelected?.invoke(row.searchResult as T)
        emit(
            when (policies.resultSelectedPolicy) {
                // SHOW_RESULT_ON_LABEL ends queering and puts the result's text into the field;
                // CLEAR_GLOBAL_SEARCH ends it with the field emptied.
                OnResultSelectedPolicy.SHOW_RESULT_ON_LABEL -> NoLabelGlobalSearchViewResult.ShowResult(row.searchResult)
                OnResultSelectedPolicy.CLEAR_GLOBAL_SEARCH -> NoLabelGlobalSearchViewResult.ResetView
            }
        )
    }

    private fun onSearchAction() {
        val query = queryView.currentQuery
        // Blank text, e.g. "  ", only shows the message; nothing is emitted and onQueryConfirmed
        // is not called.
        if (query.isNullOrBlank()) {
            showEmptyQueryMessage()
        } else {
            onQueryConfirmed?.invoke(query)
            emit(NoLabelGlobalSearchViewResult.ConfirmQuery(Text.String(query)))
        }
    }

    private fun onBackPressed() {
        queryView.hideKeyboardRemoveFocus()
        // Under any other policy, back only closes the keyboard and drops focus, and queering
        // continues.
        if (policies.backPressedPolicy == OnBackPressedPolicy.STOP_QUEERING) {
            emit(NoLabelGlobalSearchViewResult.ResetView)
        }
    }

    private fun emit(result: NoLabelGlobalSearchViewResult) {
        results.trySend(result)
    }

    internal fun renderState(state: NoLabelGlobalSearchState) {
        if (state.isQueering) {
            resultList.showView()
            // Queering without focus, e.g. after FocusRemoved, keeps the list shown but closes the
            // keyboard.
            if (state.viewFocused) queryView.showKeyboardRequestFocus() else queryView.hideKeyboardRemoveFocus()
        } else {
            queryView.hideKeyboardRemoveFocus()
            // After ResetView confirmedQuery is null, so null is written into the field.
            queryView.currentQuery = state.confirmedQuery?.getText(context)
            resultList.hideView()
        }
        onBackPressedCallback.isEnabled =
            policies.backPressedPolicy.enableOnBackCallback(state.isQueering, state.viewFocused)
    }

    internal fun log(message: String) {
        if (policies.enableLogging) Log.d("NoLabelGlobalSearchView", message)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // No view-tree lifecycle owner, or a context that is not a ComponentActivity, means no
        // back callback is added.
        val owner = ViewTreeLifecycleOwner.get(this) ?: return
        (context as? ComponentActivity)?.onBackPressedDispatcher?.addCallback(owner, onBackPressedCallback)
    }

    override fun onDetachedFromWindow() {
        onBackPressedCallback.remove()
        super.onDetachedFromWindow()
    }
}
