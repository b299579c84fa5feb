/*
 * Shares the current router state app-wide. The BehaviorSubject starts empty and replays the
 * latest state to each new subscriber.
 */
package pl.norririo.framework.core_treespot_framework.router

import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

object RouterStateGateway {
    val routerState: Subject<RouterState> = BehaviorSubject.create<RouterState>()
}
