/*
 * Coordinates audioguide trip state across three repositories: trips with their places, visited
 * places, and each trip's current place. GeneralManager exposes the repositories' observable
 * streams and runs state-changing steps on the IO dispatcher. ActiveTripManager binds one trip id,
 * forwards each call to a fresh GeneralManager, and adds the new-place streams held in
 * AudioGuidePreferences. Database groups the writes that add, update or remove trips and record
 * visits. All three nested classes are inner, so every instance works against the repositories of
 * the AudioguideManager that created it.
 */
package pl.norririo.library.audio_manager_library.manager

import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.library.audio_manager_library.database.audio_trip.AudioTripRepository
import pl.norririo.library.audio_manager_library.database.current_place.CurrentPlacesRepository
import pl.norririo.library.audio_manager_library.database.visited_places.VisitedPlacesRepository
import pl.norririo.library.audio_manager_library.model.AudioPlace
import pl.norririo.library.audio_manager_library.model.AudioType
import pl.norririo.library.audio_manager_library.model.AudioguidePlace
import pl.norririo.library.audio_manager_library.model.CurrentPlace
import pl.norririo.library.audio_manager_library.service.AudioGuidePreferences

class AudioguideManager(
    val audioTripRepository: AudioTripRepository,
    val visitedPlacesRepository: VisitedPlacesRepository,
    val currentPlacesRepository: CurrentPlacesRepository

) {

    /**
     * Fixes every call to the tripId given at construction, so callers need not pass it each time.
     * A new GeneralManager per call costs little, because GeneralManager keeps no fields of its
     * own and only reads the outer repositories.
     */
    inner class ActiveTripManager(val tripId: Int) {

        fun observeAudioTrip() = GeneralManager().observeAudioTrip(tripId)

        fun observeVisitedPlaces() = GeneralManager().observeVisitedPlaces(tripId)

        fun observeCurrentPlace() = GeneralManager().observeCurrentPlace(tripId)

        fun observeNewAudioPlace() = AudioGuidePreferences.newAudioPlace

        fun observeNewAudioPlaceEvent() = AudioGuidePreferences.newAudioPlaceEvent

        suspend fun setCurrentPlace(itemId: Int, previousVisited: Boolean) =
            withContext(DispatcherProvider.IO) {
                GeneralManager().setCurrentPlace(tripId, itemId, previousVisited)
            }

        /**
         * previousVisited defaults to true here and again in GeneralManager, so a plain
         * moveToTheNext(itemId) passes true down unless the caller overrides it.
         */
        suspend fun moveToTheNext(itemId: Int, previousVisited: Boolean = true) =
            withContext(DispatcherProvider.IO) {
                GeneralManager().moveToTheNext(tripId, itemId, previousVisited)
            }

        suspend fun moveToTheNextTripPosition(previousVisited: Boolean = true) =
            withContext(DispatcherProvider.IO) {
                GeneralManager().moveToTheNextTripPosition(tripId, previousVisited)
            }

        suspend fun addCurrentPlaceToVisited() = withContext(DispatcherProvider.IO) {
            GeneralManager().addCurrentPlaceToVisited(tripId)
        }
    }

    inner class Database {

        suspend fun addAudioTrip(
            tripId: Int,
            name: String,
            audioGuidePlaceList: List<AudioguidePlace>
        ) = withContext(DispatcherProvider.IO) {
            // Each Database method switches to the IO dispatcher and passes its arguments, along
            // with the outer manager, to a helper object. That object is then invoked with the
            // coroutine scope, and whatever the invocation returns becomes the method's result.
            AudioguideManagerDatabaseAddAudioTripClosure2(this@Database, tripId, name, audioGuidePlaceList, this@AudioguideManager)(this)
        }

        suspend fun updateAudioTrip(
            tripId: Int,
            name: String,
            audioGuidePlaceList: List<AudioguidePlace>
        ): Boolean = withContext(DispatcherProvider.IO) {
            AudioguideManagerDatabaseUpdateAudioTripClosure2(this@Database, tripId, name, this@AudioguideManager, audioGuidePlaceList)(this)
        }

        suspend fun addVisitedPlace(
            tripId: Int,
            itemId: Int
        ) = withContext(DispatcherProvider.IO) { AudioguideManagerDatabaseAddVisitedPlaceClosure2(this@AudioguideManager, tripId, itemId)(this) }

        suspend fun removeAudioTripHistory(tripId: Int): Unit = withContext(DispatcherProvider.IO) {
            AudioguideManagerDatabaseRemoveAudioTripHistoryClosure2(this@AudioguideManager, tripId)(this)
        }

        suspend fun removeAudioTrip(tripId: Int) = withContext(DispatcherProvider.IO) {
            AudioguideManagerDatabaseRemoveAudioTripClosure2(this@AudioguideManager, tripId)(this)
        }
    }

    inner class GeneralManager {

        fun observeAudioTrips() = audioTripRepository.observeAudioTrips()

        fun observeAudioTrip(id: Int) = audioTripRepository.observeAudioTrip(id)

        fun observeVisitedPlaces(tripId: Int) = visitedPlacesRepository.observeVisitedPlaces(tripId)

        fun observeCurrentPlace(tripId: Int) = audioTripRepository.observeCurrentAudioPlace(tripId)

        suspend fun setCurrentPlace(
            tripId: Int,
            itemId: Int,
            previousVisited: Boolean
        ): Unit = withContext(DispatcherProvider.IO) {
            AudioguideManagerGeneralManagerSetCurrentPlaceClosure2(tripId, itemId, this@AudioguideManager, previousVisited)(this)
        }

        suspend fun moveToTheNext(tripId: Int, itemId: Int, previousVisited: Boolean = true): Unit =
            withContext(DispatcherProvider.IO) {
                AudioguideManagerGeneralManagerMoveToTheNextClosure2(this@AudioguideManager, tripId, this@GeneralManager, previousVisited, itemId)(this)
            }

        suspend fun moveToTheNextTripPosition(
            tripId: Int,
            previousVisited: Boolean = true
        ): Unit = withContext(DispatcherProvider.IO) {
            AudioguideManagerGeneralManagerMoveToTheNextTripPositionClosure2(this@AudioguideManager, tripId, this@GeneralManager, previousVisited)(this)
        }

        suspend fun addCurrentPlaceToVisited(tripId: Int): Unit =
            withContext(DispatcherProvider.IO) {
                // first() takes one emission and then stops collecting, so this reads a snapshot
                // rather than staying subscribed. If there is no current place, the null makes the
                // safe calls skip the insert. For example, a current place with itemId 7 leads to
                // addVisitedPlace(tripId, 7).
                audioTripRepository.observeCurrentAudioPlace(tripId).first()?.itemId?.also {
                    Database().addVisitedPlace(tripId, it)
                }
            }
    }

    // The audio source of each place is stored as a uri or a resource id, depending on its type.
    internal fun prepareAudioList(tripId: Int, audioGuidePlaceList: List<AudioguidePlace>): List<AudioPlace> {
        // Produces one AudioPlace per input, in input order, each stamped with the tripId
        // argument. An empty list maps to an empty list.
        return audioGuidePlaceList.map { place ->
            AudioPlace(
                name = place.name,
                latitude = place.latitude,
                longitude = place.longitude,
                locationRadius = place.locationRadius,
                beaconId = place.beaconId,
                itemId = place.itemId,
                position = place.position,
                tripId = tripId
            ).apply {
                // The cast must match the type. A RESOURCE place whose file is not an Int, or a
                // URL or FILE place whose file is not a String, throws ClassCastException and
                // aborts the mapping of the whole list. Any other type assigns neither resourceId
                // nor uri here.
                when (place.type) {
                    AudioType.RESOURCE -> resourceId = place.file as Int
                    AudioType.URL -> uri = place.file as String
                    AudioType.FILE -> uri = place.file as String
                    else -> {}
                }
            }
        }
    }

    // Makes the first place of the sorted trip list the current one.
    internal suspend fun resetCurrentPlace(tripId: Int) = withContext(DispatcherProvider.IO) {
        // The comparator object alone decides the order, and so which place becomes current.
        val audioList = audioTripRepository.getAudioPlaces(tripId).sortedWith(
            AudioguideManagerResetCurrentPlaceInvokeSuspendInlinedSortedByClosure2x1()
        )
        // When the trip has no stored places, the existing current place is left as it is.
        // Otherwise the trip's current-place entries are removed before the new one is written.
        // For places with itemIds 9 and 4 that sort to 4 first, the current place is set to itemId
        // 4.
        if (audioList.isNotEmpty()) {
            currentPlacesRepository.removeCurrentPlaces(tripId)
            currentPlacesRepository.setCurrentPlace(
                CurrentPlace(tripId = tripId, itemId = audioList.first().itemId)
            )
        }
    }
}
