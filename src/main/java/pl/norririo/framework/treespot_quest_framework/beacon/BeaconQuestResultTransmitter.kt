/*
 * Keeps one shared stream of beacon quest outcomes. Callers push SUCCESS, FAILURE or NONE, and
 * observers receive the latest value.
 */
package pl.norririo.framework.treespot_quest_framework.beacon

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

object BeaconQuestResultTransmitter {

    private val beaconQuestSubject = BehaviorSubject.create<BeaconQuestResult>()

    fun onSuccess() {
        beaconQuestSubject.onNext(BeaconQuestResult.SUCCESS)
    }

    fun onFailure() {
        beaconQuestSubject.onNext(BeaconQuestResult.FAILURE)
    }

    fun reset() {
        beaconQuestSubject.onNext(BeaconQuestResult.NONE)
    }

    fun observeBeaconQuestResult(): Observable<BeaconQuestResult> {
        // Each subscriber first gets NONE, then the subject's latest value if there is one. For
        // example, after onSuccess a subscriber gets NONE, then SUCCESS.
        return beaconQuestSubject.startWith(BeaconQuestResult.NONE)
    }

}
