package pl.norririo.framework.guide.entities.abstractEntities

import android.location.Location
import android.os.Parcelable

import com.google.android.gms.maps.model.LatLng

import library.admistad.pl.map_library.Clustering.ClusterItem

import pl.norririo.framework.core_database.types.MultimediaType
import pl.norririo.framework.core_treespot_framework.entities.NameItem
import pl.norririo.framework.core_treespot_framework.model.MapItem
import pl.norririo.library.baseEntity.Entity
import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.distance.getMeters

abstract class AbstractSimpleItem (
        override var id: Int = 0,
        var categoryId: Int = 0,
        override var name: String = "",
        var address: String = "",
        var city: String = "",
        var postCity: String = "",
        var postalCode: String = "",
        var recommended :Int=0,
        val distanceFromUser:String="",
        val numberDistanceFromUser:Long=-1,
        var position: LatLng? = null,
        var photoId :Int =-1,
        var weight :Int= -1
) :Entity(id), MapItem, ClusterItem, Parcelable, NameItem {

    var hasPhoto: Boolean
        get() = customAttributes[MultimediaType.IMAGE.specificColumnName] as? Boolean ?: false
        set(value) {
            customAttributes[MultimediaType.IMAGE.specificColumnName] = value
        }

    var hasSound: Boolean
        get() = customAttributes[MultimediaType.SOUND.specificColumnName] as? Boolean ?: false
        set(value) {
            customAttributes[MultimediaType.SOUND.specificColumnName] = value
        }

    var hasPanorama: Boolean
        get() = customAttributes[MultimediaType.PANORAMA.specificColumnName] as? Boolean ?: false
        set(value) {
            customAttributes[MultimediaType.PANORAMA.specificColumnName] = value
        }

    var hasPdf: Boolean
        get() = customAttributes[MultimediaType.PDF.specificColumnName] as? Boolean ?: false
        set(value) {
            customAttributes[MultimediaType.PDF.specificColumnName] = value
        }

    var hasOldPhoto: Boolean
        get() = customAttributes[MultimediaType.OLD_PHOTO.specificColumnName] as? Boolean ?: false
        set(value) {
            customAttributes[MultimediaType.OLD_PHOTO.specificColumnName] = value
        }

    var hasYouTube: Boolean
        get() = customAttributes[MultimediaType.YOUTUBE.specificColumnName] as? Boolean ?: false
        set(value) {
            customAttributes[MultimediaType.YOUTUBE.specificColumnName] = value
        }

    var hasStream: Boolean
        get() = customAttributes[MultimediaType.STREAM.specificColumnName] as? Boolean ?: false
        set(value) {
            customAttributes[MultimediaType.STREAM.specificColumnName] = value
        }

    override val title: String
        get() = name

    override val snippet: String
        get() = ""

    fun calculateDistanceFromUser(userLocation:LatLng,distanceCalculatorFun: (lat1: Double, lng1: Double, lat2: Double, lng2: Double) -> Distance = pl.norririo.library.latLngAlt.LatLng.calculateDistance):Pair<Long,String> =calculateDistanceFromUser(userLocation.latitude,userLocation.longitude,distanceCalculatorFun)

    fun calculateDistanceFromUser(userLocation: Location?, distanceCalculatorFun: (lat1: Double, lng1: Double, lat2: Double, lng2: Double) -> Distance = pl.norririo.library.latLngAlt.LatLng.calculateDistance):Pair<Long,String> =if (userLocation!=null) calculateDistanceFromUser(userLocation.latitude,userLocation.longitude,distanceCalculatorFun)
                                                                                                                                                    else Pair(-1L,"")

    fun calculateDistanceFromUser(userLocationLatitude:Double,userLocationLongitude:Double,distanceCalculatorFun: (lat1: Double, lng1: Double, lat2: Double, lng2: Double) -> Distance = pl.norririo.library.latLngAlt.LatLng.calculateDistance):Pair<Long,String> =if(position!=null){
        val  distance=Math.round(distanceCalculatorFun(position!!.latitude, position!!.longitude,
                userLocationLatitude, userLocationLongitude).inMeters)
        Pair(distance,distance
                .getMeters().
                        toStringKmMetres())
    }else
        Pair(-1L,"")

    override val longitude: Double
    get() = if (position!=null) position!!.longitude else 0.0

    override val latitude: Double
        get() =if (position!=null) position!!.latitude else 0.0


}
