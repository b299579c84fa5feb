/*
 * Two data-free toolbar events, one that shows the toolbar and one that hides it.
 */
package pl.norririo.treespot.trailNetworkMap.cumulative.toolbar.viewData

sealed class CumulativeMapToolbarViewEffect {
    object ShowToolbar : CumulativeMapToolbarViewEffect()
    object HideToolbar : CumulativeMapToolbarViewEffect()
}
