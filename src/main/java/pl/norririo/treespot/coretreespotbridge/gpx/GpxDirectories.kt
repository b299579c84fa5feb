/*
 * Builds the server URLs for trip and quest tracks and names the local folder used for each kind.
 */
package pl.norririo.treespot.coretreespotbridge.gpx

object GpxDirectories {
    fun getTripsGpxUrl(baseUrl: String, tripId: Int) = "$baseUrl/trip/track/$tripId"

    fun getQuestsGpxUrl(baseUrl: String, questId: Int) = "$baseUrl/quest/update/track/id/$questId"

    const val questsDirectory = "questGpx"
    const val tripsDirectory = "gpx"
}
