/*
 * A single callback signalling that navigation has finished; implementers decide what follows.
 */
package pl.norririo.treespot.appGuide.trip.detail.navigation

interface NavigationFragmentStatePort {
    fun navigationFinished()
}
