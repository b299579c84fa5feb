/*
 * Toolbar state, in which the legend button starts hidden because showLegendButton defaults to
 * false.
 */
package pl.norririo.treespot.trailNetworkMap.cumulative.toolbar.viewData

data class CumulativeMapToolbarViewState(
    val showLegendButton: Boolean = false
)
