/*
 * Screen state holding the events to show; the list is empty until events are loaded.
 */
package pl.norririo.treespot.appGuide.event.viewData

import pl.norririo.treespot.guideCommon.event.Event

data class EventListViewState(
    val events: List<Event> = emptyList()
)
