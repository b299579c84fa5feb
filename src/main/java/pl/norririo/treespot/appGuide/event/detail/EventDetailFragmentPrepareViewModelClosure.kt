/*
 * A function object that forwards each EventDetailViewState it receives to the fragment's
 * renderViewState, so it can serve as an (EventDetailViewState) -> Unit callback.
 */
package pl.norririo.treespot.appGuide.event.detail

import pl.norririo.treespot.appGuide.event.detail.viewData.EventDetailViewState

internal class EventDetailFragmentPrepareViewModelClosure(private val receiver: EventDetailFragment) :
    (EventDetailViewState) -> Unit {
    override fun invoke(viewState: EventDetailViewState) {
        receiver.renderViewState(viewState)
    }
}
