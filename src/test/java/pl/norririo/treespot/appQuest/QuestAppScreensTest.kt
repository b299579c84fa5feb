package pl.norririo.treespot.appQuest

import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.screen.quest.user_profile.send_game.GamesPreferences
import pl.norririo.treespot.appGuideUi.toolbar.CollapsingListToolbar
import pl.norririo.treespot.appQuest.detail.QuestDetailFragment
import pl.norririo.treespot.appQuest.detail.ResetQuestDialog
import pl.norririo.treespot.appQuest.diploma.view.QuestDiplomaFragment
import pl.norririo.treespot.appQuest.game.QuestMapFragment
import pl.norririo.treespot.appQuest.questSummary.view.QuestSummaryFragment
import pl.norririo.treespot.appQuest.questSummary.view.password.QuestPasswordDialog
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider
import pl.norririo.treespot.mazurski_park_krajobrazowy.R
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedAppTest
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedApp.allowLocation
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedApp.locate
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedApp.nextScreen
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedApp.openScreen
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedApp.runUntil
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedApp.startApp
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedApp.texts
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedApp.waitForText
import pl.norririo.treespot.mazurski_park_krajobrazowy.navigation.startWithDestination
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.putQuestId

/**
 * The terrain game through the app's screens, on the stand-in server's quest 7 "Gra terenowa" (start 53.8/21.6,
 * password LAS) with one game at 53.81/21.61 holding a quiz, a text and a photo task (its photo served as media).
 */
class QuestAppScreensTest : StartedAppTest() {

    @Before
    fun allowLocationAndSounds() {
        // Every media source reports a duration of 100 with no preparation delay, so sounds the
        // game plays can be prepared under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        // Runs before each test, so each test has location permission but no position until locate
        // is called.
        allowLocation()
    }

    /**
     * A getter, so the application is fetched anew each time.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Recursively flattens the fragment tree: each fragment, then everything under its child
     * manager.
     */
    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    /**
     * With no tag, the last fragment of type T is returned; otherwise the last one of that type
     * with a matching tag.
     */
    private inline fun <reified T : Fragment> Activity.fragment(tag: String? = null): T? =
        (this as FragmentActivity).supportFragmentManager.all().filterIsInstance<T>().lastOrNull { tag == null || it.tag == tag }

    private inline fun <reified T : Fragment> Activity.waitFor(tag: String? = null): T {
        // Waits until the fragment exists and has a view. The message names the type, the tag and
        // the window's texts.
        assertTrue("${T::class.simpleName} $tag " + texts(window.decorView), runUntil { fragment<T>(tag)?.view != null })
        return fragment<T>(tag)!!
    }

    private fun Fragment.click(id: Int) {
        // Waits until the view exists and is shown, so clicks on screens that are still opening
        // don't fail.
        assertTrue(runUntil { requireView().findViewById<View>(id)?.isShown == true })
        requireView().findViewById<View>(id).performClick()
        // The condition never holds, so this simply waits out its whole limit of 1 and lets the
        // click's work run.
        runUntil(1) { false }
    }

    /** The quest's detail, ready to start */
    private fun openDetail(): Activity = openScreen(R.id.quest_detail_feature) { putQuestId(QuestId(7)) }.also { detail ->
        assertTrue(runUntil { detail.findViewById<TextView>(R.id.quest_progress).text == app.getString(R.string.msg_new) })
    }

    @Test
    fun `quest home shows the served quest, all quests list it, an empty search shows the empty note, a row opens its detail`() {
        val screen = openScreen(R.id.feature_quest_home)
        assertTrue(screen.waitForText("Gra terenowa"))
        // Nothing has been started yet, so the started-quests list is hidden.
        assertFalse(screen.findViewById<View>(R.id.started_quests_list).isShown)
        screen.findViewById<View>(R.id.all_quests).performClick()
        assertTrue(runUntil { screen.findViewById<View>(R.id.quest_list) != null })
        assertTrue(screen.waitForText("Gra terenowa"))
        val search = screen.findViewById<CollapsingListToolbar>(R.id.toolbar).getMenu()
            .findItem(R.id.menu_search).actionView as SearchView
        // Submitted search. "Zamek" matches no quest, so the empty note shows and the quest
        // disappears.
        search.setQuery("Zamek", true)
        assertTrue(runUntil { screen.findViewById<View>(R.id.empty_list).isShown && "Gra terenowa" !in texts(screen.window.decorView) })
        search.setQuery("gra", true)
        assertTrue(screen.waitForText("Gra terenowa"))
        val list = screen.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.quest_list)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Row 0 opens the quest's detail, whose text includes "Po lesie".
        assertTrue(screen.waitForText("Po lesie"))
    }

    @Test
    fun `detail without network asks for the media, downloads it on request, tells the distance and leads to the start`() {
        // The served base URL, kept so it can be put back before the download.
        val served = UrlProvider.baseUrl
        // With this base URL the media can't be fetched, so the detail asks for it.
        UrlProvider.baseUrl = "http://127.0.0.1:9/"
        startApp().startWithDestination(R.id.quest_detail_feature) { putQuestId(QuestId(7)) }
        val detail = nextScreen()!!
        assertTrue(detail.waitForText("Po lesie"))
        // A fixed wait that lets the failed media load settle before the checks.
        runUntil(2) { false }
        assertTrue(detail.findViewById<View>(R.id.multimedia_required_layout).isShown)
        // While the media is missing, the progress text stays empty instead of reading new.
        assertEquals("", detail.findViewById<TextView>(R.id.quest_progress).text.toString())

        // Restoring the served URL before the click lets the requested download succeed.
        UrlProvider.baseUrl = served
        detail.findViewById<View>(R.id.download_multimedia_button).performClick()
        assertTrue(runUntil { !detail.findViewById<View>(R.id.multimedia_required_layout).isShown })
        // The position lies 0.01° of longitude from the start at 53.8/21.6, and the test expects
        // 656 m, the same distance as in the place tests.
        locate(53.8, 21.61)
        assertTrue(runUntil { detail.findViewById<TextView>(R.id.item_distance_text).text.isNotEmpty() })
        assertEquals("656 m", detail.findViewById<View>(R.id.quest_location_info).findViewById<TextView>(R.id.item_distance_text).text)
        detail.findViewById<View>(R.id.navigate_to_start).performClick()
        // The navigate button starts a maps intent whose data includes the start's latitude 53.8.
        val maps = shadowOf(app).nextStartedActivity
        assertTrue(maps.toString(), maps.dataString.orEmpty().contains("53.8"))
    }

    /**
     * In these game dialogs, accepting means clicking the view with id left_button.
     */
    private fun clickRight(dialog: Fragment) = dialog.click(R.id.left_button)

    /** The task page reports its result as the quest page's script does: it loads quest://success or quest://fail */
    private fun Fragment.pageReports(url: String) {
        val page = requireView().findViewById<WebView>(R.id.quest_task_web_view)
        // Waits until the task HTML is loaded and a WebViewClient is installed; otherwise the call
        // below would have no client to run.
        assertTrue(runUntil { shadowOf(page).lastLoadDataWithBaseURL != null && shadowOf(page).webViewClient != null })
        // Calls the client as the page's own navigation would, which delivers the task's result.
        shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, url)
        runUntil(1) { false }
    }

    private fun Fragment.shows(text: String) {
        val page = shadowOf(requireView().findViewById<WebView>(R.id.quest_task_web_view))
        // The failure message dumps the loaded HTML, every fragment with its tag, and the window's
        // texts.
        assertTrue(page.lastLoadDataWithBaseURL?.data + (activity as FragmentActivity).supportFragmentManager.all().map { "${it.javaClass.simpleName} ${it.tag}" } +
            texts(requireActivity().window.decorView), runUntil { page.lastLoadDataWithBaseURL?.data?.contains(text) == true })
    }

    @Test
    fun `a quest played from its start with a hint, tasks right, wrong and skipped, to its summary, password, diploma, answers and reset`() {
        val detail = openDetail()
        detail.findViewById<View>(R.id.start_game).performClick()
        // Starting the game opens a new activity, returned by nextScreen.
        val game = nextScreen()!!

        // no location yet: the map shows the start, the game waits for the player there
        val map = game.waitFor<QuestMapFragment>()
        var googleMap: GoogleMap? = null
        map.getMapView().runOnMap { googleMap = it }
        // Before any position, the only marker checked is the quest's start at 53.8/21.6.
        assertTrue(runUntil { googleMap?.markers?.any { it.position == LatLng(53.8, 21.6) } == true })
        runUntil(2) { false }
        // After a wait of 2, still no start dialog, because the player hasn't reached the start.
        assertEquals(null, game.fragment<Fragment>("startDialog"))

        // At the start position the start dialog appears, and accepting it begins the game.
        locate(53.8, 21.6)
        clickRight(game.waitFor("startDialog"))
        // help: the marker of the game shown
        val description = game.fragment<pl.norririo.treespot.appQuest.game.DescriptionFragment>()!!
        description.click(R.id.hint_button)
        clickRight(game.waitFor("hintDialog"))
        // Moving to the game's position at 53.81/21.61 raises the dialog that enters the game.
        locate(53.81, 21.61)
        clickRight(game.waitFor("moveToGameDialog"))

        val task = game.waitFor<pl.norririo.treespot.appQuest.game.QuestTaskFragment>()
        val gameScreen = game.waitFor<pl.norririo.treespot.appQuest.game.QuestGameInsideDialogFragment>()
        // The first task, the quiz, is answered right; action_button moves on to the next task.
        task.shows("Ile liści?")
        task.pageReports("quest://success")
        gameScreen.click(R.id.action_button)
        task.shows("Jak się nazywa?")
        // The second task is reported as failed.
        task.pageReports("quest://fail")
        gameScreen.click(R.id.action_button)
        task.shows("Co na zdjęciu?")
        // The photo task gets no result, so the action button asks whether to skip it, and the
        // skip is accepted.
        gameScreen.click(R.id.action_button)
        clickRight(game.waitFor("skipTaskDialog"))

        game.waitFor<Fragment>("quest_end_dialog").click(R.id.summary_button)
        // Finishing queues the quest's id "7" to be sent.
        assertEquals(setOf("7"), GamesPreferences().loadGamesToSend())

        // the summary on the detail's screen: 1 of 3 tasks, 5 of 11 points (the place's point lost to the hint), one hint,
        // the password not filled in yet
        val summary = detail.waitFor<QuestSummaryFragment>()
        assertTrue(runUntil { detail.findViewById<TextView>(R.id.solved_tasks)?.text == "1/3" })
        assertEquals("5/11", detail.findViewById<TextView>(R.id.points).text)
        assertEquals("1", detail.findViewById<TextView>(R.id.used_hints).text)
        // The game activity has finished itself after the summary was opened.
        assertTrue(game.isFinishing)
        // The diploma is offered only after the password is filled in.
        assertFalse(detail.findViewById<View>(R.id.get_diploma).isShown)
        // The order matters: the password unlocks the diploma, and the reset comes last because it
        // makes the quest new again.
        fillInPassword(detail, summary)
        getAndShareDiploma(detail, summary)
        reviewAnswers(detail, summary)
        resetFinishedQuest(detail)
    }

    /** A wrong password is refused in the dialog; the right one (any case) completes the password: the diploma offered */
    private fun fillInPassword(detail: Activity, summary: QuestSummaryFragment) {
        summary.click(R.id.fill_in_password)
        val password = detail.waitFor<QuestPasswordDialog>()
        val input = password.requireView().findViewById<EditText>(R.id.password_input)
        // "LIS" is wrong, so the dialog stays open and marks the input with an error.
        input.setText("LIS")
        password.click(R.id.confirm_button)
        assertTrue(input.error != null)
        // Lowercase "las" is accepted, so the check ignores case.
        input.setText("las")
        password.click(R.id.confirm_button)
        assertTrue(runUntil { detail.findViewById<View>(R.id.get_diploma).isShown })
        // The password's letters are shown one view each, and joining them gives "LAS".
        assertEquals("LAS", texts(detail.findViewById(R.id.password_flex_layout)).joinToString(""))
    }

    /** The diploma asks for the player's name once, shows it, then shares its picture through the app's file provider */
    private fun getAndShareDiploma(detail: Activity, summary: QuestSummaryFragment) {
        summary.click(R.id.get_diploma)
        val diploma = detail.waitFor<QuestDiplomaFragment>()
        // The diploma first asks for the player's name in a MaterialDialog.
        assertTrue(runUntil { ShadowDialog.getLatestDialog() is MaterialDialog && ShadowDialog.getLatestDialog().isShowing })
        (ShadowDialog.getLatestDialog() as MaterialDialog).apply {
            inputEditText!!.setText("Ala")
            getActionButton(DialogAction.POSITIVE).performClick()
        }
        assertTrue(detail.waitForText("Ala"))
        // The regex removes anything between angle brackets from the resource, so the result
        // compares with the text as displayed.
        assertTrue(detail.waitForText(app.getString(R.string.msg_quest_result, "Gra terenowa").replace(Regex("<[^>]*>"), "")))
        diploma.click(R.id.share)
        var shared: Intent? = null
        // Polls until the share starts and keeps its intent.
        assertTrue(runUntil { shadowOf(app).nextStartedActivity?.also { shared = it } != null })
        assertEquals(Intent.ACTION_SEND, shared!!.action)
        // The shared picture's URI authority is the app's package name, the file provider's
        // authority.
        assertEquals("pl.norririo.treespot.mazurski_park_krajobrazowy", shared!!.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!.authority)
        // Back from the diploma to the summary.
        detail.onBackPressed()
    }

    /** The answers task by task: the first solved, the second not, back to the first */
    private fun reviewAnswers(detail: Activity, summary: QuestSummaryFragment) {
        summary.click(R.id.show_answers)
        lateinit var answers: Fragment
        // The answers fragment is matched by class simple name and must have a view.
        assertTrue(runUntil {
            (detail as FragmentActivity).supportFragmentManager.all()
                .lastOrNull { it.javaClass.simpleName == "QuestAnswersFragment" && it.view != null }?.also { answers = it } != null
        })
        // Lambdas, so each poll rereads the result text and the page HTML.
        val result = { answers.requireView().findViewById<TextView>(R.id.result_text).text.toString() }
        val page = { shadowOf(answers.requireView().findViewById<WebView>(R.id.web_view)).lastLoadDataWithBaseURL?.data.orEmpty() }
        assertTrue(runUntil { result() == app.getString(R.string.quest_answer_correct) && "Ile liści?" in page() })
        // The first answer has no previous button.
        assertFalse(answers.requireView().findViewById<View>(R.id.previous_button).isShown)
        answers.click(R.id.next_button)
        assertTrue(runUntil { result() == app.getString(R.string.quest_answer_failure) && "Jak się nazywa?" in page() })
        answers.click(R.id.previous_button)
        assertTrue(runUntil { result() == app.getString(R.string.quest_answer_correct) && "Ile liści?" in page() })
        // Two backs: out of the answers, then out of the summary, back to the detail.
        detail.onBackPressed()
        detail.onBackPressed()
    }

    /**
     * The finished quest's detail: its diploma (the password stored) with the name remembered, its score again from what
     * is stored; its reset, cancelled once, makes it new
     */
    private fun resetFinishedQuest(detail: Activity) {
        val fragment = detail.waitFor<QuestDetailFragment>()
        // Once finished, the detail's progress reads finished.
        assertTrue(runUntil { detail.findViewById<TextView>(R.id.quest_progress).text == app.getString(R.string.finished) })
        fragment.click(R.id.diploma_button)
        detail.waitFor<QuestDiplomaFragment>()
        assertTrue(detail.waitForText("Ala"))
        // The name is remembered, so reopening the diploma shows no dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        detail.onBackPressed()
        fragment.click(R.id.score_button)
        detail.waitFor<QuestSummaryFragment>()
        assertTrue(runUntil { detail.findViewById<TextView>(R.id.solved_tasks)?.text == "1/3" })
        // The password letters are stored and shown again.
        assertEquals("LAS", texts(detail.findViewById(R.id.password_flex_layout)).joinToString(""))
        detail.onBackPressed()
        fragment.click(R.id.reset_quest_button)
        // Cancelling the reset leaves the quest finished.
        detail.waitFor<ResetQuestDialog>().click(R.id.cancel_button)
        assertEquals(app.getString(R.string.finished), detail.findViewById<TextView>(R.id.quest_progress).text)
        fragment.click(R.id.reset_quest_button)
        // Confirming the reset makes the quest new, and the start button appears again.
        detail.waitFor<ResetQuestDialog>().click(R.id.reset_button)
        assertTrue(runUntil { detail.findViewById<TextView>(R.id.quest_progress).text == app.getString(R.string.msg_new) })
        assertTrue(detail.findViewById<View>(R.id.start_game).isShown)
    }

    @Test
    fun `the levels screen lists the served levels`() {
        val screen = openScreen(R.id.feature_levels)
        // Both served levels are listed.
        assertTrue(screen.waitForText("Tropiciel"))
        assertTrue(screen.waitForText("Odkrywca"))
    }
}
