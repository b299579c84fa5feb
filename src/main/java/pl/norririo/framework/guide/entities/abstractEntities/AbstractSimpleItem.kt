/*
 * A base for places that can be shown on a map and clustered. It holds an id, a category, address
 * fields, a position, a photo id, a weight and a recommended value. Seven multimedia flags are
 * kept in the inherited customAttributes map, one entry per multimedia type's column name. It
 * reports its title and coordinates to map and clustering code. It can also work out its distance
 * to the user as a pair of rounded metres and display text.
 */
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

/**
 * The defaults of -1 for numberDistanceFromUser and "" for distanceFromUser are the same pair the
 * distance methods return when the distance cannot be known.
 */
abstract class AbstractSimpleItem (
        override var id: Int = 0,
        open var categoryId: Int = 0,
        override var name: String = "",
        open var address: String = "",
        open var city: String = "",
        open var postCity: String = "",
        open var postalCode: String = "",
        open var recommended :Int=0,
        open val distanceFromUser:String="",
        open val numberDistanceFromUser:Long=-1,
        open var position: LatLng? = null,
        open var photoId :Int =-1,
        open var weight :Int= -1
) :Entity(id), MapItem, ClusterItem, Parcelable, NameItem {

    /**
     * Each flag getter uses a safe cast. An entry that is missing, or that holds something other
     * than a Boolean, reads as false. The setter always stores a Boolean under the same key, so a
     * value written here reads back unchanged.
     */
    var hasPhoto: Boolean
        get() = customAttributes[MultimediaType.IMAGE.getSpecificColumnName()] as? Boolean ?: false
        set(value) {
            customAttributes[MultimediaType.IMAGE.getSpecificColumnName()] = value
        }

    var hasSound: Boolean
        get() = customAttributes[MultimediaType.SOUND.getSpecificColumnName()] as? Boolean ?: false
        set(value) {
            customAttributes[MultimediaType.SOUND.getSpecificColumnName()] = value
        }

    var hasPanorama: Boolean
        get() = customAttributes[MultimediaType.PANORAMA.getSpecificColumnName()] as? Boolean ?: false
        set(value) {
            customAttributes[MultimediaType.PANORAMA.getSpecificColumnName()] = value
        }

    var hasPdf: Boolean
        get() = customAttributes[MultimediaType.PDF.getSpecificColumnName()] as? Boolean ?: false
        set(value) {
            customAttributes[MultimediaType.PDF.getSpecificColumnName()] = value
        }

    var hasOldPhoto: Boolean
        get() = customAttributes[MultimediaType.OLD_PHOTO.getSpecificColumnName()] as? Boolean ?: false
        set(value) {
            customAttributes[MultimediaType.OLD_PHOTO.getSpecificColumnName()] = value
        }

    var hasYouTube: Boolean
        get() = customAttributes[MultimediaType.YOUTUBE.getSpecificColumnName()] as? Boolean ?: false
        set(value) {
            customAttributes[MultimediaType.YOUTUBE.getSpecificColumnName()] = value
        }

    var hasStream: Boolean
        get() = customAttributes[MultimediaType.STREAM.getSpecificColumnName()] as? Boolean ?: false
        set(value) {
            customAttributes[MultimediaType.STREAM.getSpecificColumnName()] = value
        }

    override fun getTitle(): String
        = name

    /**
     * The snippet is always empty, so map markers show only the name returned by getTitle.
     */
    override fun getSnippet(): String
        = ""

    /**
     * Unpacks the LatLng and hands off to the Double overload, passing the same calculator along.
     */
    fun calculateDistanceFromUser(userLocation:LatLng,distanceCalculatorFun: (lat1: Double, lng1: Double, lat2: Double, lng2: Double) -> Distance = pl.norririo.library.latLngAlt.LatLng.calculateDistance):Pair<Long,String> =calculateDistanceFromUser(userLocation.latitude,userLocation.longitude,distanceCalculatorFun)

    /**
     * A null location returns Pair(-1L, "") without calling the calculator.
     */
    fun calculateDistanceFromUser(userLocation: Location?, distanceCalculatorFun: (lat1: Double, lng1: Double, lat2: Double, lng2: Double) -> Distance = pl.norririo.library.latLngAlt.LatLng.calculateDistance):Pair<Long,String> =if (userLocation!=null) calculateDistanceFromUser(userLocation.latitude,userLocation.longitude,distanceCalculatorFun)
                                                                                                                                                    else Pair(-1L,"")

    /**
     * The calculator gets the item's position first and the user's second. Its inMeters value is
     * rounded with Math.round; for example, 1234.6 m becomes 1235L, and that Long is turned into
     * text through getMeters().toStringKmMetres(). The result is only returned, never written back
     * to the distance fields. A null position gives Pair(-1L, "").
     */
    fun calculateDistanceFromUser(userLocationLatitude:Double,userLocationLongitude:Double,distanceCalculatorFun: (lat1: Double, lng1: Double, lat2: Double, lng2: Double) -> Distance = pl.norririo.library.latLngAlt.LatLng.calculateDistance):Pair<Long,String> =if(position!=null){
        val  distance=Math.round(distanceCalculatorFun(position!!.latitude, position!!.longitude,
                userLocationLatitude, userLocationLongitude).inMeters)
        Pair(distance,distance
                .getMeters().
                        toStringKmMetres())
    }else
        Pair(-1L,"")

    /**
     * An item with no position reports 0.0 for both longitude and latitude, so map and cluster
     * code places it at 0,0.
     */
    override fun getLongitude(): Double
    = if (position!=null) position!!.longitude else 0.0

    override fun getLatitude(): Double
        =if (position!=null) position!!.latitude else 0.0


}
