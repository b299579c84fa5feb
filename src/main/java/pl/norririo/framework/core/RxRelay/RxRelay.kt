/*
 * Holds a subject for pushing values and an observable built from it once; by default that
 * observable is the subject itself.
 */
package pl.norririo.framework.core.RxRelay

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

class RxRelay<T : Any>(
        val subject: Subject<T> = BehaviorSubject.create(),
        observableCreator: (subject: Subject<T>) -> Observable<T> = { it }
) {
    val observable: Observable<T> = observableCreator(subject)

    fun pushToRelay(next: T) = subject.onNext(next)
}
