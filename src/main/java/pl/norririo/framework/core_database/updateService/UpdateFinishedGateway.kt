/*
 * Publishes database-update status strings to every subscriber through one stream shared by the
 * whole process, held in the companion object. A caller pushes a result, and subscribers see that
 * result followed by ACTION_UPDATE_CONSUMED.
 */
package pl.norririo.framework.core_database.updateService

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

class UpdateFinishedGateway {

    companion object {
        const val UPDATE_FINISHED = "action_update_finished"
        const val ACTION_ROUTER_ITEM_INSERTED = "action_router_item_inserted"
        const val ACTION_DATABASE_SWITCHED = "action_database_switched"
        const val ACTION_UPDATE_CONSUMED = "action_update_consumed"

        /**
         * BehaviorSubject replays the latest string to each new subscriber, so a late subscriber
         * usually receives ACTION_UPDATE_CONSUMED first.
         */
        private val databaseUpdateSubject: Subject<String> = BehaviorSubject.create<String>()
        val databaseUpdateEmitter: Observable<String> = databaseUpdateSubject.distinctUntilChanged()

        fun pushNewUpdateResult(result: String) {
            databaseUpdateSubject.onNext(result)
            // Marks the result as consumed so the same result can be emitted again past distinctUntilChanged
            databaseUpdateSubject.onNext(ACTION_UPDATE_CONSUMED)
        }
    }
}
