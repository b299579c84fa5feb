/*
 * Adapter that passes each LocationState it receives to an RxJava ObservableEmitter's onNext,
 * turning a plain callback into items of an Observable stream.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.manager

import io.reactivex.ObservableEmitter
import pl.norririo.library.coroutineLocation.state.LocationState

internal class QuestManagerPrepareLocationStreamEmitterClosure1x1(private val emitter: ObservableEmitter<LocationState>) : (LocationState) -> Unit {

    override fun invoke(locationState: LocationState) {
        emitter.onNext(locationState)
    }
}
