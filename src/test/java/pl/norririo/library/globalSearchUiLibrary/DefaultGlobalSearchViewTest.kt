/*
 * Hosts a DefaultGlobalSearchView in a themed AppCompatActivity and drives it with clicks, typed
 * text, editor actions and back presses. Each test checks label, query and list visibility plus
 * globalSearchState. In setUp a coroutine collects getQueryFlow and answers each typed query with
 * submitResults. That call passes the places whose queryKey contains the query, ignoring case, so
 * typing is what fills the list. The callbacks only record selections, confirmed queries and
 * resets. Each action is followed by idle(), so flow emissions and list updates on the main looper
 * have run before asserting.
 */
package pl.norririo.library.globalSearchUiLibrary

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.ListAdapter
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pl.norririo.library.globalSearchLibrary.searchListView.SearchResultRow
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.searchLibrary.result.DefaultSearchResult
import pl.norririo.library.searchLibrary.result.SearchResult

/** The home screen's search view as a user types a query, confirms it, picks a result and goes back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DefaultGlobalSearchViewTest {

    /**
     * Minimal result: only queryKey, which the label shows once the result is picked, and no icon.
     */
    private class Hit(override val queryKey: String) : DefaultSearchResult() {
        override val icon: Photo? = null
    }

    /**
     * "jezioro" matches the first two entries, while "wieża" and "wie" match only the third.
     */
    private val places = listOf(Hit("Jezioro Łuknajno"), Hit("Jezioro Śniardwy"), Hit("Wieża widokowa"))

    private lateinit var activity: AppCompatActivity
    private lateinit var view: DefaultGlobalSearchView
    /**
     * Kept so tearDown can cancel the collector; its MainScope is never cancelled otherwise.
     */
    private lateinit var collecting: Job
    private val queries = mutableListOf<String>()
    private val selected = mutableListOf<SearchResult>()
    private val confirmed = mutableListOf<String>()
    private var resets = 0

    private val label get() = view.findViewById<DefaultQueryLabelView>(R.id.global_search_label)
    private val query get() = view.findViewById<DefaultQueryView>(R.id.global_search_query)
    private val editText get() = view.findViewById<EditText>(R.id.query_edit_text_view)
    private val labelText get() = view.findViewById<TextView>(R.id.label_text_view).text.toString()
    private val state get() = view.globalSearchState

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    // the list's differ works on a background thread once the list has been shown
    private fun idleUntilListShows(expected: List<SearchResult>) {
        // Polls up to 200 times, idling the looper and sleeping 10 ms, until the adapter holds
        // exactly the expected results. If it never does, the final assertEquals fails with both
        // lists. On success the extra idle() lets RecyclerView bind the new rows, so a view holder
        // can be found.
        val adapter = view.resultList.adapter as ListAdapter<*, *>
        repeat(200) {
            idle()
            if (adapter.currentList.map { (it as SearchResultRow).searchResult } == expected) return idle()
            Thread.sleep(10)
        }
        assertEquals(expected, adapter.currentList.map { (it as SearchResultRow).searchResult })
    }

    @Before
    fun setUp() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        activity = controller.get()
        // The theme is set on the activity before setup() starts it, so the view is inflated under
        // the app theme.
        activity.setTheme(R.style.Theme_App)
        controller.setup()
        // An empty attribute set builds the view with its default attributes.
        view = DefaultGlobalSearchView(activity, Robolectric.buildAttributeSet().build())
        activity.setContentView(view)
        view.onResultSelected = { selected += it }
        view.onQueryConfirmed = { confirmed += it }
        view.onViewReset = { resets++ }
        // The flow is collected on the main looper that idle() runs, and each emitted query gets
        // its filtered results at once.
        collecting = MainScope().launch {
            view.getQueryFlow().collect { typed ->
                queries += typed
                view.submitResults(places.filter { it.queryKey.lowercase().contains(typed.lowercase()) })
            }
        }
        // Runs the launch so the collector is subscribed before any test types.
        idle()
    }

    @After
    fun tearDown() {
        collecting.cancel()
    }

    @Test
    fun `typing, confirming, picking a result and removing it`() {
        // Initial state: only the label shows, with the hint, while the query is INVISIBLE and the
        // list is GONE.
        assertFalse(state.isQueering)
        assertEquals(View.VISIBLE, label.visibility)
        assertEquals(View.INVISIBLE, query.visibility)
        assertEquals(View.GONE, view.resultList.visibility)
        assertEquals(activity.getString(R.string.global_search_hint), labelText)

        // Clicking the label starts queering: label and query swap, and the list appears.
        label.performClick(); idle()
        assertTrue(state.isQueering)
        assertEquals(View.GONE, label.visibility)
        assertEquals(View.VISIBLE, query.visibility)
        assertEquals(View.VISIBLE, view.resultList.visibility)

        editText.setText("jezioro"); idle()
        // One setText emits the query once, and the list shows the two lakes in the order of
        // places.
        assertEquals(listOf("jezioro"), queries)
        assertEquals(places.take(2), view.resultList.items.map { it.searchResult })

        // The search action reports the query, ends queering, hides the list and moves the query
        // into the label.
        editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH); idle()
        assertEquals(listOf("jezioro"), confirmed)
        assertFalse(state.isQueering)
        assertEquals("jezioro", labelText)
        assertEquals(View.GONE, view.resultList.visibility)

        label.performClick(); idle()
        assertTrue(state.isQueering)
        assertEquals("the confirmed query is edited further", "jezioro", editText.text.toString())

        // A plain idle() is not enough here, since the list has been shown before and its differ
        // now runs off the main thread.
        editText.setText("wieża"); idleUntilListShows(listOf(places[2]))
        // Clicking the first row picks its result: it is reported, queering ends and the label
        // shows its queryKey.
        view.resultList.findViewHolderForAdapterPosition(0)!!.itemView.performClick(); idle()
        assertEquals(listOf(places[2]), selected)
        assertFalse(state.isQueering)
        assertEquals(places[2], state.selectedResult)
        assertEquals("Wieża widokowa", labelText)
        assertEquals(View.VISIBLE, label.visibility)

        // The label's action icon clears both the selection and the confirmed query, reports one
        // reset and restores the hint.
        view.findViewById<ImageView>(R.id.label_action_view).performClick(); idle()
        assertEquals(1, resets)
        assertNull(state.selectedResult)
        assertNull(state.confirmedQuery)
        assertEquals(activity.getString(R.string.global_search_hint), labelText)
    }

    @Test
    fun `back stops queering first, then leaves the screen`() {
        label.performClick(); idle()
        editText.setText("wie"); idle()

        // The first back press only leaves queering, counting as one reset, while the second is
        // not consumed and finishes the activity.
        activity.onBackPressedDispatcher.onBackPressed(); idle()
        assertFalse(state.isQueering)
        assertEquals(1, resets)
        assertFalse(activity.isFinishing)

        activity.onBackPressedDispatcher.onBackPressed(); idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun `an empty query is not confirmed`() {
        label.performClick(); idle()
        // A search action on an empty field confirms nothing, keeps queering and shows the
        // bad-query toast.
        editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH); idle()
        assertTrue(state.isQueering)
        assertEquals(emptyList<String>(), confirmed)
        assertEquals(activity.getString(R.string.global_search_bad_query), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
    }
}
