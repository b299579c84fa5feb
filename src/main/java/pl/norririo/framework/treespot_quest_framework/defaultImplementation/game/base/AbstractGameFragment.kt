/*
 * Runs a quest game screen. On view creation it places the task fragment in the container, then
 * either starts a new game from the arguments or reattaches to the game manager kept in the view
 * model. onGameManagerReady subscribes to the manager's task, task result, game and finish
 * streams, hooks the task fragment's web view callback, and then starts the game. Every Rx
 * subscription goes into compositeDisposable, and every stream except the QR, chest and beacon
 * transmitter streams is delivered on the main thread.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base

import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo

import pl.norririo.framework.core.extensions.startWithBundle
import pl.norririo.framework.core_treespot_framework.baseFragment.AbstractPostFragment
import pl.norririo.framework.core_treespot_framework.baseFragment.BaseFragmentTransmitter
import pl.norririo.framework.core_treespot_framework.you_tube.YouTubeActivity
import pl.norririo.framework.treespot_quest_framework.R
import pl.norririo.framework.treespot_quest_framework.ar.ChestQuestResultTransmitter
import pl.norririo.framework.treespot_quest_framework.beacon.BeaconQuestResultTransmitter
import pl.norririo.framework.treespot_quest_framework.binder.quiz.BaseQuizGameBinder
import pl.norririo.framework.treespot_quest_framework.client.WebViewCallback
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quiz.TaskResult
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.screen.questTask.AbstractQuestTaskFragment
import pl.norririo.framework.treespot_quest_framework.dialog.SkipTaskDialog
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlayGame
import pl.norririo.framework.treespot_quest_framework.extensions.getGame
import pl.norririo.framework.treespot_quest_framework.qr.QrQuestResultTransmitter
import pl.norririo.library.android_utils_library.putURL
import pl.norririo.library.view_utils_library.onClick

/**
 * Subclasses supply the binder, the view model, the task fragment, the way a game is initialized
 * and the way QR, AR and beacon tasks are launched.
 */
abstract class AbstractGameFragment : AbstractPostFragment() {

    abstract val gameBinder: BaseQuizGameBinder

    /**
     * onAttachFragment below recognises the dialog by its type, not by this tag.
     */
    internal val skipTaskDialog = "skipTaskDialog"
    var gameFinishedListener: (() -> Unit)? = null

    /**
     * This is called on every use. The web view callback and the transmitter reached here act on
     * the fragment in the container only if each call returns that same instance.
     */
    abstract fun getQuestTaskFragment(): AbstractQuestTaskFragment

    abstract val gameViewModel: GameViewModel

    abstract fun runQrCodeTask()

    abstract fun runArTask(data: Bundle)

    abstract fun runBeaconTask(data: Bundle)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs on every view creation, including recreation, so the container is always
        // refilled with the result of getQuestTaskFragment().
        childFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, getQuestTaskFragment())
            .commit()
        // On a fresh start, nothing is initialized unless the arguments carry a game.
        if (savedInstanceState == null) {
            arguments?.getGame()?.let { questGame ->
                initializeGame(questGame)
            }
        } else {
            // After recreation the manager from the view model is reused. If it is null, nothing
            // is observed or restarted.
            val gameManager = gameViewModel.gameManager
            gameManager?.let { manager ->
                onGameManagerReady(manager)
            }
            // This runs after onGameManagerReady has subscribed, so the result observer set up
            // there is already listening when the result is reset to NORMAL.
            gameManager?.setCurrentTaskResult(TaskResult.NORMAL)
        }
    }

    /**
     * Two subscriptions are made: one delivers each current task to the task fragment, and the
     * other rebinds the action button for each task result.
     */
    protected fun observeCurrentTask(gameManager: GameManager) {
        compositeDisposable.add(gameManager.observeCurrentTask()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ questTask ->
                val onViewCreatedTransmitter =
                    getQuestTaskFragment().onViewCreatedTransmitter as BaseFragmentTransmitter<AbstractPostFragment>
                // The lambda captures this emission's task, so a queued run still loads the task
                // that was current when it was emitted.
                val post: AbstractQuestTaskFragment.() -> Unit = { onQuestTaskLoaded(questTask) }
                val fragment = onViewCreatedTransmitter.fragment
                // Runs at once if the task fragment's view is ready, otherwise queues until it is
                if (fragment is AbstractQuestTaskFragment) {
                    if (!onViewCreatedTransmitter.methodExecuted) {
                        onViewCreatedTransmitter.fragmentRunnables.add(post as AbstractPostFragment.() -> Unit)
                    } else {
                        fragment.post()
                    }
                }
            }, { throw it }))
        // Each result rebinds the button and replaces its click handler with one that carries the
        // latest result and the same manager.
        compositeDisposable.add(gameManager.observeCurrentTaskResult()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ taskResult ->
                gameBinder.bindActionButton(taskResult)
                // view!! throws if a result arrives while the fragment has no view.
                view!!.findViewById<TextView>(R.id.action_button).onClick(
                    AbstractGameFragmentObserveCurrentTaskClosure3x1(taskResult, this, gameManager))
            }, AbstractGameFragmentObserveCurrentTaskClosure4))
    }

    abstract fun initializeGame(questGame: QuestGame)

    abstract fun onGameFinished(game: QuestPlayGame, questGame: QuestGame)

    /**
     * Observers are subscribed before startGame, so they already exist when starting the game
     * pushes its first values.
     */
    protected fun onGameManagerReady(gameManager: GameManager) {
        observeCurrentTask(gameManager)
        observeGame(gameManager)
        prepareWebViewCallback(gameManager)
        gameManager.startGame()
    }

    protected fun observeGame(gameManager: GameManager) {
        compositeDisposable.add(gameManager.observeGame()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ game ->
                gameBinder.bindGame(game)
            }, AbstractGameFragmentObserveGameClosure2))
        // The finished play game is passed on together with the manager's questGame.
        compositeDisposable.add(gameManager.observeOnGameFinished()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onGameFinished(it, gameManager.questGame)
            }, AbstractGameFragmentObserveGameClosure4))
    }

    /**
     * This assigns a new callback, replacing any earlier one, each time onGameManagerReady runs.
     */
    protected fun prepareWebViewCallback(gameManager: GameManager) {
        getQuestTaskFragment().webViewCallback = { webCallback ->
            when (webCallback) {
                is WebViewCallback.FailCallback -> {
                    getQuestTaskFragment().evaluateJavascript("Quest.answers()",
                        AbstractGameFragmentPrepareWebViewCallbackClosure1x1(gameManager))
                    getQuestTaskFragment().evaluateJavascript("Quest.finalize()",
                        AbstractGameFragmentPrepareWebViewCallbackClosure1x2)
                    gameManager.setCurrentTaskResult(TaskResult.FAIL)
                }
                is WebViewCallback.SuccessCallback -> {
                    getQuestTaskFragment().evaluateJavascript("Quest.answers()",
                        AbstractGameFragmentPrepareWebViewCallbackClosure1x3(gameManager))
                    getQuestTaskFragment().evaluateJavascript("Quest.finalize()",
                        AbstractGameFragmentPrepareWebViewCallbackClosure1x4)
                    gameManager.setCurrentTaskResult(TaskResult.SUCCESS)
                }
                is WebViewCallback.PromptCallback -> {
                }
                is WebViewCallback.YouTubeCallback -> {
                    val bundle = Bundle()
                    // If there is no current task or no attachment, the URL sent to the YouTube
                    // activity is an empty string.
                    val url = gameManager.questGame.currentTask?.attachment.orEmpty()
                    val urlBundle = bundle.putURL(url)
                    context?.startWithBundle(urlBundle, YouTubeActivity::class.java)
                }
                is WebViewCallback.QrCallback -> {
                    // The subclass launches the QR task, and the outcome arrives through the QR
                    // transmitter stream.
                    runQrCodeTask()
                    QrQuestResultTransmitter.observeQrQuestResult()
                        .subscribe(AbstractGameFragmentPrepareWebViewCallbackClosure1x5(this),
                            AbstractGameFragmentPrepareWebViewCallbackClosure1x6).addTo(compositeDisposable)
                }
                is WebViewCallback.ArCallback -> {
                    // take(1) reads the current task once. If the manager is null, this chain is
                    // skipped, but the chest result subscription below is still made.
                    gameViewModel.gameManager?.observeCurrentTask()
                        ?.observeOn(AndroidSchedulers.mainThread())
                        ?.take(1)
                        ?.subscribe(AbstractGameFragmentPrepareWebViewCallbackClosure1x7x1(this),
                            AbstractGameFragmentPrepareWebViewCallbackClosure1x7x2)
                        ?.addTo(compositeDisposable)
                    // Chest results are delivered to a handler that holds this fragment.
                    ChestQuestResultTransmitter.observeChestQuestResult()
                        .subscribe(AbstractGameFragmentPrepareWebViewCallbackClosure1x8(this),
                            AbstractGameFragmentPrepareWebViewCallbackClosure1x9).addTo(compositeDisposable)
                }
                is WebViewCallback.BeaconCallback -> {
                    // Same one-shot read as for AR, except that the handler also receives this
                    // manager.
                    gameViewModel.gameManager?.let { currentGameManager ->
                        currentGameManager.observeCurrentTask()
                            .observeOn(AndroidSchedulers.mainThread())
                            .take(1)
                            .subscribe(AbstractGameFragmentPrepareWebViewCallbackClosure1x10x1(currentGameManager, this),
                                AbstractGameFragmentPrepareWebViewCallbackClosure1x10x2)
                            .addTo(compositeDisposable)
                    }
                    BeaconQuestResultTransmitter.observeBeaconQuestResult()
                        .subscribe(AbstractGameFragmentPrepareWebViewCallbackClosure1x11(this),
                            AbstractGameFragmentPrepareWebViewCallbackClosure1x12).addTo(compositeDisposable)
                }
            }
        }
    }

    internal fun playSound() {
        // requireContext() throws if the fragment is not attached.
        MediaPlayer.create(requireContext(), R.raw.arrive).start()
    }

    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        when (childFragment) {
            is SkipTaskDialog -> {
                // Skipping moves the game to the next task and records it as SKIPPED. If no
                // manager exists, nothing happens.
                childFragment.skipTask = {
                    gameViewModel.gameManager?.moveToNextTask(TaskResult.SKIPPED)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any activity result, whatever its request or result code, triggers one read of the
        // current task. That task is handed to a handler together with an empty string and the
        // manager.
        gameViewModel.gameManager?.let { gameManager ->
            gameManager.observeCurrentTask()
                .observeOn(AndroidSchedulers.mainThread())
                .take(1)
                .subscribe(AbstractGameFragmentOnActivityResultClosure1x1("", gameManager),
                    AbstractGameFragmentOnActivityResultClosure1x2
                )
        }
    }
}
