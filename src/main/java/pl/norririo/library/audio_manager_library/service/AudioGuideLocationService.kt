/*
 * Runs a foreground Android service that watches high-accuracy location fixes and checks each one
 * against the active audio trip. onCreate first posts the ongoing notification a foreground
 * service needs, then subscribes to location updates. Each successful fix becomes a LatLngAlt that
 * AudioGuideLocationChecker checks on an IO coroutine, and any place it returns is published
 * through AudioGuidePreferences live data. The companion object starts and stops the service, and
 * all coroutines share one Job that onDestroy cancels.
 */
package pl.norririo.library.audio_manager_library.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleService
import com.google.android.gms.location.LocationRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import org.koin.android.ext.android.inject
import pl.norririo.library.audio_manager_library.R
import pl.norririo.library.audio_manager_library.database.audio_trip.AudioTripRepository
import pl.norririo.library.audio_manager_library.database.current_place.CurrentPlacesRepository
import pl.norririo.library.audio_manager_library.database.visited_places.VisitedPlacesRepository
import pl.norririo.library.coroutineLocation.provider.observeLocation
import pl.norririo.library.coroutineLocation.state.LocationState
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.mvvm.architecture.liveData.postEvent

internal class AudioGuideLocationService : LifecycleService(), CoroutineScope {

    private val job = Job()
    /**
     * Coroutines launched by this service are children of this job, so cancelling it stops any
     * check still running; Main is only the default, since location checks switch to IO.
     */
    override val coroutineContext: CoroutineContext = job + Dispatchers.Main

    private val audioTripRepository: AudioTripRepository by inject()
    private val visitedPlacesRepository: VisitedPlacesRepository by inject()
    private val currentPlacesRepository: CurrentPlacesRepository by inject()

    /**
     * Built on first access, which comes with the first successful fix, so it keeps whatever mode
     * AudioGuidePreferences holds at that moment; a later change to the mode is not seen by this
     * service instance.
     */
    private val audioGuideLocationChecker: AudioGuideLocationChecker by lazy {
        AudioGuideLocationChecker(
            audioGuideMode = AudioGuidePreferences.mode,
            audioTripRepository = audioTripRepository,
            visitedPlacesRepository = visitedPlacesRepository,
            currentPlacesRepository = currentPlacesRepository
        )
    }


    override fun onCreate() {
        super.onCreate()
        // The notification comes before location updates because a service started with
        // startForegroundService must call startForeground soon after it starts.
        startForegroundNotification()
        startLocationUpdates()
    }

    private fun startForegroundNotification() {
        val notification =
            NotificationCompat.Builder(
                this,
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    createNotificationChannel("audioguide_service", "Audioprzewodnik")
                } else {
                    ""
                }
            )
                .setOngoing(true)
                .setSmallIcon(R.drawable.audioguide_service_icon)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setContentTitle(getString(R.string.hit_the_road_with_audio_guide))
                .setCategory(Notification.CATEGORY_SERVICE)
                .build()

        startForeground(4823, notification)
    }

    /**
     * Registers the channel and returns its id so the caller can pass it straight to the builder;
     * creating a channel again with the same id does not add a second one.
     */
    private fun createNotificationChannel(channelId: String, channelName: String): String {
        val chan = NotificationChannel(
            channelId, channelName, NotificationManager.IMPORTANCE_NONE
        )
        chan.lightColor = Color.BLUE
        chan.lockscreenVisibility = NotificationCompat.VISIBILITY_PRIVATE
        val service = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        service.createNotificationChannel(chan)
        return channelId
    }

    private fun startLocationUpdates() {

        val locationRequest: LocationRequest = LocationRequest.create()
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
            .setInterval(5000)
//        to update the data every 5 seconds
            .setFastestInterval(1000)
//        but never more often than once a second

        observeLocation(locationRequest) { locationState ->
            if (locationState is LocationState.Success) {

                // The checker works with the repositories, so it runs on IO rather than on Main;
                // every fix launches its own coroutine, so checks for fixes close together can
                // overlap.
                launch(Dispatchers.IO) {
                    val currentLocation = object : LatLngAlt {
                        override val latitude: Double = locationState.location.latitude
                        override val longitude: Double = locationState.location.longitude
                        // Altitude is not read from the fix; every check gets 0.0.
                        override val altitude: Double = 0.0
                    }
                    // A null result means there is no place to announce for this fix, so nothing
                    // is posted.
                    audioGuideLocationChecker.checkLocation(
                        tripId = AudioGuidePreferences.activeTripId,
                        location = currentLocation
                    )?.let {
                        // postValue is used because this runs off the main thread; the same place
                        // goes to the plain live data and, wrapped, to the event stream.
                        AudioGuidePreferences.newAudioPlace.postValue(it)
                        AudioGuidePreferences.newAudioPlaceEvent.postEvent(
                            it
                        )
                    }
                }

            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the job here stops every check launched by the location callback that has not
        // finished.
        job.cancel()
    }

    companion object {

        fun startService(context: Context, audioGuideMode: AudioguideMode) {

            // The mode is stored before the service starts so that the lazily built checker reads
            // this value.
            AudioGuidePreferences.mode = audioGuideMode

            ContextCompat.startForegroundService(
                context, Intent(
                    context,
                    AudioGuideLocationService::class.java
                )
            )
        }

        /**
         * Stopping the service leads to onDestroy, which cancels pending checks.
         */
        fun stopService(context: Context) {
            context.stopService(
                Intent(
                    context,
                    AudioGuideLocationService::class.java
                )
            )
        }
    }
}
