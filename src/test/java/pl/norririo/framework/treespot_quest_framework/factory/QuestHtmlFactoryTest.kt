package pl.norririo.framework.treespot_quest_framework.factory

import android.app.Application
import android.webkit.WebView
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.TreespotFileSettings
import pl.norririo.framework.treespot_quest_framework.client.QuestWebViewClient
import pl.norririo.framework.treespot_quest_framework.client.WebViewCallback
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTask
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTaskType

/**
 * The page a quest task is played in, and the quest:// addresses its script answers through.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class QuestHtmlFactoryTest {

    /**
     * A getter, so each access fetches the application Robolectric set up for the current test
     * rather than keeping one from an earlier test.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TreespotApplication.application = app
        TreespotApplication.fileSettings = TreespotFileSettings
    }

    /**
     * Passes "quest.css" as the stylesheet name, which the page is expected to link as
     * href='quest.css'.
     */
    private fun html(task: QuestTask) = QuestHtmlFactory().prepareQuestTaskHtml(app, "quest.css", task)

    @Test
    fun `the page carries the task's type, data and text for the quest script`() {
        val quiz = html(QuestTask(5, type = QuestTaskType.Quiz, required = true, text = "Which tree?\nPick one",
            data = """{"answers":["oak","pine"]}"""))

        // The asserted output maps Quiz to type 2 and Photo to type 3, and the "\n" in the task
        // text becomes "<br />" inside the text div.
        assertTrue(quiz.contains("Quest.type = 2\n"))
        assertTrue(quiz.contains("Quest.task_id= 5\n"))
        assertTrue(quiz.contains("Quest.required = true\n"))
        assertTrue(quiz.contains("""Quest.data ={"answers":["oak","pine"]}"""))
        assertTrue(quiz.contains("<div id='text'>Which tree?<br />Pick one</div>"))
        assertTrue(quiz.contains("Quest.mediaName = \"\""))
        assertTrue(quiz.contains("href='quest.css'"))

        // For this Photo task the media name is "6_1234.jpg", built from task id 6 and the
        // millisecond value 1234 of dateModify. Data that isn't JSON leaves the Quest.data line
        // out, while a quiz with no media gets an empty name.
        val photo = html(QuestTask(6, type = QuestTaskType.Photo, data = "not json", dateModify = Date(1234)))
        assertTrue(photo.contains("Quest.type = 3\n"))
        assertTrue(photo.contains("Quest.mediaName = \"6_1234.jpg\""))
        assertFalse(photo.contains("Quest.data"))
    }

    @Test
    fun `the script's answers reach the game as callbacks`() {
        val callbacks = mutableListOf<WebViewCallback>()
        // The lambda adds each callback to the list in order, so the indexes below follow the
        // order of the URLs.
        val client = QuestWebViewClient { callbacks.add(it) }
        val view = WebView(app)

        listOf("quest://success", "quest://fail", "quest://prompt?3", "quest://youTube", "quest://qr").forEach {
            assertTrue(client.shouldOverrideUrlLoading(view, it))
        }
        assertFalse(client.shouldOverrideUrlLoading(view, "https://park.example/"))

        assertTrue(callbacks[0] is WebViewCallback.SuccessCallback)
        assertTrue(callbacks[1] is WebViewCallback.FailCallback)
        // The number after "prompt?" comes through as the callback's index: "?3" gives 3.
        assertEquals(3, (callbacks[2] as WebViewCallback.PromptCallback).index)
        assertTrue(callbacks[3] is WebViewCallback.YouTubeCallback)
        assertTrue(callbacks[4] is WebViewCallback.QrCallback)
        assertEquals(5, callbacks.size)
    }
}
