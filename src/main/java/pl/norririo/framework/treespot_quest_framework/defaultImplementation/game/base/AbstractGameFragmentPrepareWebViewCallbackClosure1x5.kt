/*
 * Handles a QR scan result for a web-view task. On success, it reads the current task once on the
 * main thread and compares the task's data with the scanned URL. It tells the page script whether
 * they match, then records the task result and resets the QR transmitter.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base

import io.reactivex.android.schedulers.AndroidSchedulers
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quiz.TaskResult
import pl.norririo.framework.treespot_quest_framework.qr.QrQuestResultTransmitter
import pl.norririo.framework.treespot_quest_framework.qr.QrResult

internal class AbstractGameFragmentPrepareWebViewCallbackClosure1x5(private val fragment: AbstractGameFragment) : (QrResult?) -> Unit {
    override fun invoke(result: QrResult?) {
        if (result is QrResult.Success) {
            // take(1) ends the subscription after the first emitted task, so each scan is judged
            // against one task only. If there is no game manager, nothing is done.
            fragment.gameViewModel.gameManager?.observeCurrentTask()
                ?.observeOn(AndroidSchedulers.mainThread())?.take(1L)
                ?.subscribe({
                    if (it.data == result.url) {
                        fragment.gameViewModel.gameManager?.apply {
                            // The result is stored and the transmitter reset only inside the
                            // script's completion callback, after the page has been told.
                            fragment.getQuestTaskFragment().evaluateJavascript("Quest.onQRCodeScanResult(true)") {
                                setCurrentTaskResult(TaskResult.SUCCESS)
                                QrQuestResultTransmitter.reset()
                            }
                        }
                    } else {
                        fragment.gameViewModel.gameManager?.apply {
                            fragment.getQuestTaskFragment().evaluateJavascript("Quest.onQRCodeScanResult(false)") {
                                setCurrentTaskResult(TaskResult.FAIL)
                                QrQuestResultTransmitter.reset()
                            }
                        }
                    }
                }, { throw it })
        } else if (result == QrResult.Failed) {
            // a failed scan needs no handling
        }
    }
}
