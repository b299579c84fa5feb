/*
 * Which navigation point, start or end, is being picked, or neither.
 */
package pl.norririo.treespot.trailNetworkMap.navigation

enum class SelectingNavigationPointState {
    START, END, NONE
}
