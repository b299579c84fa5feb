package library.admistad.pl.map_library.LocationButton

import com.google.android.gms.maps.GoogleMap
import kotlinx.coroutines.CoroutineScope

// Forwards every north bearing reported by the compass manager to the map.
internal class LocationButtonOnCompassClosure1x1(
    private val button: LocationButton,
    private val googleMap: GoogleMap,
) : suspend (CoroutineScope) -> Unit {

    /**
     * Suspends as long as the north flow keeps emitting; only cancelling the calling scope stops
     * the forwarding.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        button.compassManager
            .observeNorth()
            .collect(LocationButtonOnCompassClosure1x1x1(button, googleMap))
    }
}
