/*
 * The result of loading events: applied to the last EventListViewState, it copies that state with
 * the events list replaced.
 */
package pl.norririo.treespot.appGuide.event.viewData

import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.guideCommon.event.Event

sealed class EventListViewResult : ViewResult<EventListViewState> {

    class EventsLoaded(private val events: List<Event>) : EventListViewResult() {
        override fun toViewState(lastState: EventListViewState) = lastState.copy(events = events)
    }
}
