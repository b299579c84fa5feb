/*
 * Immutable event detail screen state: every flag starts false and the detail starts null until
 * results replace them through copy.
 */
package pl.norririo.treespot.appGuide.event.detail.viewData

import pl.norririo.treespot.guideCommon.event.EventDetail

data class EventDetailViewState(
    val eventDetail: EventDetail? = null,
    val showSuccess: Boolean = false,
    val showError: Boolean = false,
    val showLoading: Boolean = false,
    val showBottomPanel: Boolean = false,
    val showRelatedPlaces: Boolean = false,
    val reloadMultimedia: Boolean = false,
)
