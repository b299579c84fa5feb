/*
 * Renders one quest task into a list item view, either as an HTML page in a WebView or as a puzzle
 * or spherical panorama fragment placed in a FrameLayout. bind picks the path from the task type
 * and, for FindPlace, from the panorama type parsed out of the task's JSON data. Each path toggles
 * the visibility of the two containers so only one shows. Results go back through the caller's
 * callback as WebViewCallback values, with success or failure sounds played alongside them.
 * Subclasses can override the handlers and the sounds.
 */
package pl.norririo.framework.treespot_quest_framework.binder

import android.content.Context
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout

import androidx.fragment.app.FragmentManager

import com.google.gson.Gson

import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.treespot_quest_framework.R
import pl.norririo.framework.treespot_quest_framework.client.QuestWebViewClient
import pl.norririo.framework.treespot_quest_framework.client.WebViewCallback
import pl.norririo.framework.treespot_quest_framework.custom_fragment.panorama.PanoramaFragment
import pl.norririo.framework.treespot_quest_framework.custom_fragment.puzzle.PuzzleFragment
import pl.norririo.framework.treespot_quest_framework.entities.task.PanoramaData
import pl.norririo.framework.treespot_quest_framework.entities.task.PanoramaType
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTask
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTaskType
import pl.norririo.framework.treespot_quest_framework.extensions.putQuestTask
import pl.norririo.framework.treespot_quest_framework.factory.QuestHtmlFactory

open class BaseQuestTaskBinder(itemView: View, val context: Context, private val fm: FragmentManager) {

    val questCss = "quest.css"
    /**
     * Nullable because the item layout may lack this view, and then the WebView path is skipped
     * entirely.
     */
    val taskWebView: WebView? = itemView.findViewById(R.id.quest_task_web_view)
    val customFragment: FrameLayout? = itemView.findViewById(R.id.custom_fragment)

    fun bind(questTask: QuestTask, callback: (WebViewCallback) -> Unit) {
        when (questTask.type) {
            QuestTaskType.Puzzle -> handlePuzzle(questTask, callback)
            QuestTaskType.FindPlace -> {
                // The task's data is JSON parsed into PanoramaData. FLAT panoramas are shown as
                // HTML, SPHERIC ones in a fragment, and any other type binds nothing.
                with(Gson().fromJson(questTask.data, PanoramaData::class.java)) {
                    when (getPanoramaType()) {
                        // Inside with, this is the PanoramaData, so the binder is passed
                        // explicitly.
                        PanoramaType.FLAT -> checkAndHandleWebView(this@BaseQuestTaskBinder, questTask, callback)
                        PanoramaType.SPHERIC -> handlePanorama(questTask, callback)
                        else -> {
                        }
                    }
                }
            }
            else -> {
                checkAndHandleWebView(this, questTask, callback)
            }
        }
    }

    private fun checkAndHandleWebView(
        binder: BaseQuestTaskBinder,
        task: QuestTask,
        function: (WebViewCallback) -> Unit
    ) {
        binder.taskWebView?.let {
            binder.handleDescription(
                it,
                task,
                function
            )
        }
    }

    /**
     * Shows the fragment container and hides the WebView; handleDescription does the reverse.
     */
    private fun prepareCustomView() {
        customFragment?.visibility = View.VISIBLE
        taskWebView?.visibility = View.GONE
    }

    open fun handlePanorama(questTask: QuestTask, callback: (WebViewCallback) -> Unit) {
        prepareCustomView()
        val arguments = Bundle()
        arguments.putQuestTask(questTask)
        PanoramaFragment().apply {
            this.arguments = arguments
            // replace swaps out any earlier puzzle or panorama fragment in the container. commit
            // only schedules the transaction, so the callback below is set before the fragment
            // runs.
            fm.beginTransaction()
                .replace(R.id.custom_fragment, this)
                .commit()
            panoramaCallback = {
                if (it) {
                    callback.invoke(WebViewCallback.SuccessCallback())
                    playSuccess()
                }
            }
        }
    }

    open fun handlePuzzle(questTask: QuestTask, callback: (WebViewCallback) -> Unit) {
        prepareCustomView()
        val arguments = Bundle()
        arguments.putQuestTask(questTask)
        PuzzleFragment().apply {
            this.arguments = arguments
            fm.beginTransaction()
                .replace(R.id.custom_fragment, this)
                .commit()
            puzzleCallback = {
                if (it) {
                    callback.invoke(WebViewCallback.SuccessCallback())
                    playSuccess()
                }
            }
        }
    }

    protected open fun playSuccess() {
        // Plays with the application context rather than the binder's context.
        MediaPlayer.create(TreespotApplication.application, R.raw.answer_correct).start()
    }

    protected open fun playFailure() {
        MediaPlayer.create(TreespotApplication.application, R.raw.answer_wrong).start()
    }


    open fun handleDescription(
        taskWebView: WebView,
        questTask: QuestTask,
        callback: (WebViewCallback) -> Unit
    ) {
        customFragment?.visibility = View.GONE
        // Removes any fragment left in the container by an earlier puzzle or panorama task so it
        // does not stay attached behind the WebView.
        fm.findFragmentById(R.id.custom_fragment)?.let {
            fm.beginTransaction().remove(it).commit()
        }
        taskWebView.visibility = View.VISIBLE
        // Starts collapsed and transparent, then grows and fades in to full size over 500 ms.
        taskWebView.scaleX = 0.0F
        taskWebView.scaleY = 0.0F
        taskWebView.alpha = 0.0F
        taskWebView.animate().scaleX(1.0F).scaleY(1.0F).alpha(1.0F).setDuration(500L)
        taskWebView.webViewClient = QuestWebViewClient {
            // Sounds play before the result is forwarded; any other callback type is passed on
            // silently.
            when (it) {
                is WebViewCallback.FailCallback -> {
                    playFailure()
                    callback.invoke(it)
                }
                is WebViewCallback.SuccessCallback -> {
                    playSuccess()
                    callback.invoke(it)
                }
                else -> {
                    callback.invoke(it)
                }
            }
        }
        with(taskWebView.settings) {
            defaultTextEncodingName = "utf-8"
            javaScriptEnabled = true
            domStorageEnabled = true
            allowFileAccess = true
            allowContentAccess = true
        }
        taskWebView.clearView()
        // Relative URLs in the generated HTML resolve against the app's assets folder; the last
        // argument is the history URL.
        taskWebView.loadDataWithBaseURL(
            "file:///android_asset/",
            getQuestTaskHTML(questTask),
            "text/html",
            "utf-8",
            ""
        )
    }

    /**
     * Builds the page from the task and the quest.css stylesheet name via QuestHtmlFactory.
     */
    private fun getQuestTaskHTML(questTask: QuestTask) = QuestHtmlFactory().prepareQuestTaskHtml(
        context,
        questCss,
        questTask
    )
}
