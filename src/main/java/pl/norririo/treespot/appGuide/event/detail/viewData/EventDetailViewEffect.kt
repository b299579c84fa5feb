/*
 * Effect for the event detail screen: open the cumulative map with a given policy.
 */
package pl.norririo.treespot.appGuide.event.detail.viewData

import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy

sealed class EventDetailViewEffect {

    class OpenCumulativeMap(val policy: CumulativeMapPolicy) : EventDetailViewEffect()
}
