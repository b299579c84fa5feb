/*
 * One shared BehaviorSubject relays QR scan outcomes: onQrScanned emits Success with the URL, and
 * reset emits Failed.
 */
package pl.norririo.framework.treespot_quest_framework.qr

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

object QrQuestResultTransmitter {
    private val chestQuestSubject = BehaviorSubject.create<QrResult>()

    fun onQrScanned(url: String) {
        chestQuestSubject.onNext(QrResult.Success(url))
    }

    fun reset() {
        chestQuestSubject.onNext(QrResult.Failed)
    }

    /**
     * Each new subscriber gets Failed first, then the subject's latest value, if there is one.
     */
    fun observeQrQuestResult(): Observable<QrResult> {
        return chestQuestSubject.startWith(QrResult.Failed)
    }
}
