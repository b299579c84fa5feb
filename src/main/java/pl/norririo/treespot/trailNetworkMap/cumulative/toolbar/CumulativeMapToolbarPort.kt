/*
 * Lets the toolbar fragment pass the navigate-button press to its host.
 */
package pl.norririo.treespot.trailNetworkMap.cumulative.toolbar

interface CumulativeMapToolbarPort {
    fun openNavigation()
}
