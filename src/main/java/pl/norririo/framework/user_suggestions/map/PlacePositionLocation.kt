/*
 * Holds one observable LatLngAlt position, shared as a Koin singleton.
 */
package pl.norririo.framework.user_suggestions.map

import androidx.lifecycle.MutableLiveData
import pl.norririo.library.latLngAlt.LatLngAlt

class PlacePositionLocation {
    val placePosition = MutableLiveData<LatLngAlt>()
}
