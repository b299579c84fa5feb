/*
 * Callback through which route detail views ask their host to start navigation.
 */
package pl.norririo.treespot.trailNetworkMap.cumulative.routeDetail.navigation

import pl.norririo.library.navigationEngine.navigation.Navigation

interface NavigationPort {
    fun startNavigation(navigation: Navigation)
}
