/*
 * Holds the trigger radii for audioguide places and picks the beacon radius whenever a beacon ID
 * is given.
 */
package pl.norririo.framework.treespot_audioguide_framework.backgroundTasks

internal object AudioGuideBackgroundTaskConstants {
    val placeLocationRadius = 50.0
    val placeBeaconRadius = 1.5

    fun getBeaconLocationRadius(beaconId: String): Double {
        return if (beaconId.isEmpty()) placeLocationRadius else placeBeaconRadius
    }
}
