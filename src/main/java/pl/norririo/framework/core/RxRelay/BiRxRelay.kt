/*
 * Pairs a subject that accepts values with an observable of another type, derived from it once at
 * construction.
 */
package pl.norririo.framework.core.RxRelay

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

class BiRxRelay<T : Any, R>(
        val subject: Subject<T> = BehaviorSubject.create(),
        observableCreator: (subject: Subject<T>) -> Observable<R>
) {
    val observable: Observable<R> = observableCreator(subject)

    fun pushToRelay(next: T) = subject.onNext(next)
}
