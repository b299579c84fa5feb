/*
 * Reducer steps for the toolbar state: each result returns a copy of the last state with only
 * showLegendButton changed, so applying the same result twice gives the same state.
 */
package pl.norririo.treespot.trailNetworkMap.cumulative.toolbar.viewData

import pl.norririo.library.mvvm.architecture.result.ViewResult

sealed class CumulativeMapToolbarViewResult : ViewResult<CumulativeMapToolbarViewState> {

    object ShowLegendButton : CumulativeMapToolbarViewResult() {
        override fun toViewState(lastState: CumulativeMapToolbarViewState) = lastState.copy(showLegendButton = true)
    }

    object HideLegendButton : CumulativeMapToolbarViewResult() {
        override fun toViewState(lastState: CumulativeMapToolbarViewState) = lastState.copy(showLegendButton = false)
    }
}
