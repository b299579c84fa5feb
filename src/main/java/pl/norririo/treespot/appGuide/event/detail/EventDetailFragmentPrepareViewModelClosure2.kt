/*
 * A function object that hands each EventDetailViewEffect it receives to the fragment's
 * resolveEffect, so it can serve as an (EventDetailViewEffect) -> Unit callback.
 */
package pl.norririo.treespot.appGuide.event.detail

import pl.norririo.treespot.appGuide.event.detail.viewData.EventDetailViewEffect

internal class EventDetailFragmentPrepareViewModelClosure2(private val receiver: EventDetailFragment) :
    (EventDetailViewEffect) -> Unit {
    override fun invoke(effect: EventDetailViewEffect) {
        receiver.resolveEffect(effect)
    }

}
