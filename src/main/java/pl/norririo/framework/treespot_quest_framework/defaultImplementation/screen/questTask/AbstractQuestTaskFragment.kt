/*
 * Base fragment that loads a quest task through a subclass-supplied view model and binds it with a
 * subclass-supplied binder. A task id passed to hasTaskId starts the load. onViewCreated
 * subscribes to the view model's task emitter and keeps the subscription in the fragment's
 * compositeDisposable. Each task goes through the link hook before switching to the main thread. A
 * link error puts the activity into a failure state.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.screen.questTask

import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import io.reactivex.android.schedulers.AndroidSchedulers
import pl.norririo.framework.core_treespot_framework.baseFragment.AbstractPostFragment
import pl.norririo.framework.treespot_quest_framework.R
import pl.norririo.framework.treespot_quest_framework.binder.BaseQuestTaskBinder
import pl.norririo.framework.treespot_quest_framework.client.WebViewCallback
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTask
import pl.norririo.library.state.ResponseState

abstract class AbstractQuestTaskFragment : AbstractPostFragment() {

    abstract val questTaskViewModel: AbstractQuestTaskViewModel

    abstract val questTaskBinder: BaseQuestTaskBinder

    /**
     * The default returns the task unchanged. The hook runs on the emitter's thread, because map
     * comes before observeOn.
     */
    open fun linkBeforeQuestTaskLoaded(questGame: QuestTask): QuestTask {
        return questGame
    }

    override fun hasTaskId(taskId: Int, savedInstanceState: Bundle?) {
        super.hasTaskId(taskId, savedInstanceState)
        questTaskViewModel.loadQuestTask(taskId)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Loaded tasks are only logged here; only linking errors are handled
        questTaskViewModel.questTaskEmitter
            .map { linkBeforeQuestTaskLoaded(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext{ println("QUEST TASK LOADED $it") }
            .subscribe({ }, { onLinkBeforeQuestTaskLoadedError(it) })
            .let{ compositeDisposable.add(it) }
    }

    open fun onLinkBeforeQuestTaskLoadedError(it: Throwable) {
        // The failure text is the localized message, or the error's toString when that message is
        // null.
        forceActivityState(ResponseState.FAILURE(it.localizedMessage ?: it.toString()))
    }

    open fun onQuestTaskLoaded(questTask: QuestTask) {
        // view!! throws if this is called while the fragment has no view.
        view!!.findViewById<WebView>(R.id.quest_task_web_view).webChromeClient = WebChromeClient()
        // Each binder callback reads webViewCallback when it fires, so the callback can be set
        // after binding. While it is null, callbacks are dropped.
        questTaskBinder.bind(questTask) { webViewCallback?.invoke(it) }
    }

    var webViewCallback : ((WebViewCallback) -> Unit)? = null

    fun evaluateJavascript(message: String, callback: (String) -> Unit) {
        // The script's string result is passed to callback.
        view!!.findViewById<WebView>(R.id.quest_task_web_view).evaluateJavascript(message) { callback(it) }
    }
}
