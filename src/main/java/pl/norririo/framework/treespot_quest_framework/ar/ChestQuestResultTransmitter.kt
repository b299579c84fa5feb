/*
 * Holds the chest quest result for the whole process in one subject: a coin click pushes CLICKED
 * and reset pushes NONE.
 */
package pl.norririo.framework.treespot_quest_framework.ar

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

object ChestQuestResultTransmitter {
    private val chestQuestSubject: BehaviorSubject<ChestQuestResult> =
        BehaviorSubject.create<ChestQuestResult>()

    fun onCoinClicked() {
        chestQuestSubject.onNext(ChestQuestResult.CLICKED)
    }

    fun reset() {
        chestQuestSubject.onNext(ChestQuestResult.NONE)
    }

    /**
     * A new subscriber gets NONE first, then the subject's latest value if one was ever pushed.
     */
    fun observeChestQuestResult(): Observable<ChestQuestResult> =
        chestQuestSubject.startWith(ChestQuestResult.NONE)
}
