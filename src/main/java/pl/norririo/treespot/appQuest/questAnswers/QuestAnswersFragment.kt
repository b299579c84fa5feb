/*
 * Shows a quest's tasks one at a time: each task is rendered as HTML in a web view, with a solved
 * or failed line and previous/next buttons. The quest id from the arguments goes to
 * QuestAnswersViewModel, which loads the tasks and publishes view states. The observer here
 * redraws the task, the result text and the buttons for each state. Button clicks only move the
 * view model's index, and the new task comes back through the same observed state.
 */
package pl.norririo.treespot.appQuest.questAnswers

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import com.google.android.material.button.MaterialButton
import pl.norririo.framework.core.extensions.startWithBundle
import pl.norririo.framework.core_treespot_framework.you_tube.YouTubeActivity
import pl.norririo.framework.treespot_quest_framework.client.QuestWebViewClient
import pl.norririo.framework.treespot_quest_framework.client.WebViewCallback
import pl.norririo.library.android_utils_library.putURL
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.evanesceView
import pl.norririo.library.view_utils_library.loadColor
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.library.view_utils_library.textColor
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.getQuestId
import pl.norririo.treespot.questCommon.questTask.QuestTask

/**
 * The layout comes from the Fragment constructor, so all view work happens in onViewStateRestored,
 * after the view exists.
 */
internal class QuestAnswersFragment : Fragment(R.layout.fragment_quest_answers) {

    // View model scoped to the quest answers navigation graph
    private val viewModel: QuestAnswersViewModel by createViewModelLazy(
        QuestAnswersViewModel::class,
        { findNavController().getViewModelStoreOwner(R.id.feature_quest_answers).viewModelStore },
        { KoinViewModelFactory(null, null) }
    )

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // The observer is bound to viewLifecycleOwner, so it lives only as long as the current
        // view.
        viewModel.viewStateLiveData.observeSkipNull(viewLifecycleOwner) {
            // States without a task, such as the initial one, leave the web view and result text
            // unchanged; a null taskCompletion counts as not solved.
            it.questTask?.let { task ->
                loadTask(task)

                renderStateText(task.taskCompletion?.solved ?: false)
            }

            // Previous shows unless the task is first, and next shows unless it is last; with a
            // single task both are hidden.
            if (!it.isFirst) {
                requireView().findViewById<MaterialButton>(R.id.previous_button).showView()
            } else {
                requireView().findViewById<MaterialButton>(R.id.previous_button).evanesceView()
            }

            if (!it.isLast) {
                requireView().findViewById<MaterialButton>(R.id.next_button).showView()
            } else {
                requireView().findViewById<MaterialButton>(R.id.next_button).evanesceView()
            }
        }

        // Without fragment arguments, QuestId(-1) is passed to load.
        val questId =
            arguments?.let { it.getQuestId() } ?: QuestId(-1)
        viewModel.load(questId)

        requireView().findViewById<MaterialButton>(R.id.previous_button).onClick {
            viewModel.prevTask()
        }

        requireView().findViewById<MaterialButton>(R.id.next_button).onClick {
            viewModel.nextTask()
        }
    }

    /**
     * Solved tasks get green correct text; all others get red failure text.
     */
    private fun renderStateText(solved: Boolean) {
        if (solved) {
            requireView().findViewById<TextView>(R.id.result_text)
                .text = getString(R.string.quest_answer_correct)
            requireView().findViewById<TextView>(R.id.result_text).textColor = loadColor(R.color.green_complete)
        } else {
            requireView().findViewById<TextView>(R.id.result_text)
                .text = getString(R.string.quest_answer_failure)
            requireView().findViewById<TextView>(R.id.result_text).textColor = loadColor(R.color.red_error)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadTask(questTask: QuestTask) {
        val webView = requireView().findViewById<WebView>(R.id.web_view)

        with(webView) {
            // The view starts at zero scale and alpha and animates to full over 500 ms, so each
            // newly selected task grows and fades in.
            scaleX = 0f
            scaleY = 0f
            alpha = 0f

            animate()
                .scaleX(1f)
                .scaleY(1f)
                .alpha(1f)
                .setDuration(500L)

            // Only the YouTube callback is handled: it opens YouTubeActivity with the task
            // attachment as its URL, and other callbacks are ignored.
            webViewClient = QuestWebViewClient {
                when (it) {
                    is WebViewCallback.YouTubeCallback -> {
                        val bundle = Bundle().putURL(questTask.attachment)
                        context.startWithBundle(bundle, YouTubeActivity::class.java)
                    }
                    else -> {}
                }
            }
            settings.defaultTextEncodingName = "utf-8"
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.allowFileAccess = true
            settings.allowContentAccess = true

            clearView()

            // With the asset base URL, relative references in the generated HTML, such as the
            // quest.css name, resolve inside the app's assets folder.
            loadDataWithBaseURL(
                "file:///android_asset/",
                QuestHistoryHtmlFactory().prepareQuestTaskHtml(requireContext(), "quest.css", questTask),
                "text/html",
                "utf-8",
                ""
            )
        }
    }
}
