/*
 * Models a quest that can be placed on a map, shown by name, measured against the user's location
 * and passed between Android components. The map and clustering getters read the nullable
 * position, and the distance helpers turn it into a rounded meter count plus text. writeToParcel
 * and Creator.createFromParcel share one fixed field order, so the two must change together. The
 * play state is kept in the inherited customAttributes, not in a constructor property.
 */
package pl.norririo.framework.treespot_quest_framework.entities

import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import java.util.Date
import kotlin.Pair
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import library.admistad.pl.map_library.Clustering.ClusterItem
import pl.norririo.framework.core_treespot_framework.entities.NameItem
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlay
import pl.norririo.library.baseEntity.Entity
import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.distance.meters

/**
 * distanceFromUser and numberDistanceFromUser are read-only, so fresh values need a copy; "" and
 * -1 are the same "unknown" values that calculateDistanceFromUser returns.
 */
data class Quest(
    override var id: Int,
    override var name: String = "",
    var description: String = "",
    var password: String = "",
    var photo: String = "",
    var bonus: String = "",
    var online: Boolean = false,
    var position: LatLng? = null,
    var distance: Double = 0.0,
    var duration: Duration = 0.minutes,
    var datePublish: Date? = null,
    var dateExpire:  Date? = null,
    var dateFinish:  Date? = null,
    var dateModify:  Date? = null,
    var createdByUserId: Int = 0,
    var hasGpx: Boolean = true,
    var ignoreScore: Boolean = false,
    val distanceFromUser: String = "",
    val numberDistanceFromUser: Long = -1L,
    var games: List<QuestGame>? = null,
): Entity(id), Parcelable, NameItem, ClusterItem {

  /**
   * A quest without a position reports 0.0, so clustering places it at latitude 0, longitude 0 and
   * not off the map.
   */
  override fun getLongitude() = position?.longitude ?: 0.0

  override fun getLatitude() = position?.latitude ?: 0.0

  override fun getTitle() = name

  override fun getSnippet(): String? = null

  // Kept in the entity's custom attributes; defaults to NOT_STARTED when absent.
  var state: QuestPlay.QuestState
    get() = customAttributes["QUEST_STATE"] as? QuestPlay.QuestState ?: QuestPlay.QuestState.NOT_STARTED
    set(value) {
      // Because state lives outside the constructor, the generated equals, this hashCode and the
      // parcel code all leave it out.
      customAttributes["QUEST_STATE"] = value
    }

  /**
   * Returns the rounded distance in meters and its formatted text, or (-1, "") when the location is unknown.
   */
  fun calculateDistanceFromUser(
    userLocation: Location?,
    distanceCalculatorFun: (Double, Double, Double, Double) -> Distance = pl.norririo.library.latLngAlt.LatLng.calculateDistance
  ): Pair<Long, String> {
    // With no location the result is the sentinel pair (-1, ""), the same as for a quest with no
    // position.
    if (userLocation == null) {
      return -1L to ""
    }
    return calculateDistanceFromUser(userLocation.latitude, userLocation.longitude, distanceCalculatorFun)
  }

  fun calculateDistanceFromUser(
    userLat: Double,
    userLng: Double,
    distanceCalculatorFun: (Double, Double, Double, Double) -> Distance = pl.norririo.library.latLngAlt.LatLng.calculateDistance
  ): Pair<Long, String> {
    // Copying the mutable property to a local lets the null check smart-cast and keeps one value
    // for the whole calculation.
    val position = position
    return if (position != null) {
      // Math.round on a Double gives a Long, so 1234.6 m becomes 1235 and 1234.4 m becomes 1234;
      // the text is then built from that rounded number.
      val round = Math.round(distanceCalculatorFun(position.latitude, position.longitude, userLat, userLng).inMeters)
      round to round.meters.toStringKmMetres()
    } else {
      -1L to ""
    }
  }

  /**
   * Each write must match the argument order in Creator.createFromParcel. Booleans go as 0/1 ints
   * and duration as an ISO-8601 string.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(id)
    parcel.writeString(name)
    parcel.writeString(description)
    parcel.writeString(password)
    parcel.writeString(photo)
    parcel.writeString(bonus)
    parcel.writeInt(if (online) 1 else 0)
    parcel.writeParcelable(position, flags)
    parcel.writeDouble(distance)
    parcel.writeString(duration.toIsoString())
    parcel.writeSerializable(datePublish)
    parcel.writeSerializable(dateExpire)
    parcel.writeSerializable(dateFinish)
    parcel.writeSerializable(dateModify)
    parcel.writeInt(createdByUserId)
    parcel.writeInt(if (hasGpx) 1 else 0)
    parcel.writeInt(if (ignoreScore) 1 else 0)
    parcel.writeString(distanceFromUser)
    parcel.writeLong(numberDistanceFromUser)
    // A leading 1 or 0 marks whether the list exists, so a null list and an empty list stay
    // different; two games write 1, 2, then each game in turn.
    games?.let {
      parcel.writeInt(1)
      parcel.writeInt(it.size)
      it.forEach {
        it.writeToParcel(parcel, flags)
      }
    } ?: run {
      parcel.writeInt(0)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  /**
   * Mixes the constructor properties in declaration order with factor 31; a null date, position or
   * games adds 0.
   */
  override fun hashCode(): Int {
    var result = id
    result = 31 * result + name.hashCode()
    result = 31 * result + description.hashCode()
    result = 31 * result + password.hashCode()
    result = 31 * result + photo.hashCode()
    result = 31 * result + bonus.hashCode()
    result = 31 * result + (if (online) 1 else 0)
    result = 31 * result + (position?.hashCode() ?: 0)
    result = 31 * result + distance.hashCode()
    result = 31 * result + duration.hashCode()
    result = 31 * result + (datePublish?.hashCode() ?: 0)
    result = 31 * result + (dateExpire?.hashCode() ?: 0)
    result = 31 * result + (dateFinish?.hashCode() ?: 0)
    result = 31 * result + (dateModify?.hashCode() ?: 0)
    result = 31 * result + createdByUserId
    result = 31 * result + (if (hasGpx) 1 else 0)
    result = 31 * result + (if (ignoreScore) 1 else 0)
    result = 31 * result + distanceFromUser.hashCode()
    result = 31 * result + numberDistanceFromUser.hashCode()
    result = 31 * result + games.hashCode()
    return result
  }

  class Creator : Parcelable.Creator<Quest> {
    override fun createFromParcel(parcel: Parcel): Quest {
      // Arguments are read in exactly the order writeToParcel wrote them. Null strings fall back
      // to "", and a missing duration falls back to zero minutes.
      return Quest(
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt() != 0,
        parcel.readParcelable(Quest::class.java.classLoader),
        parcel.readDouble(),
        parcel.readString()?.let { Duration.parseIsoString(it) } ?: 0.minutes,
        parcel.readSerializable() as Date?,
        parcel.readSerializable() as Date?,
        parcel.readSerializable() as Date?,
        parcel.readSerializable() as Date?,
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readString() ?: "",
        parcel.readLong(),
        if (parcel.readInt() == 0) {
          null
        } else {
          // The count tells how many QuestGame records follow; each one is read in sequence from
          // the same parcel position.
          val count = parcel.readInt()
          (0 until count).map {
            QuestGame.CREATOR.createFromParcel(parcel)
          }
        }
      )
    }

    override fun newArray(size: Int): Array<Quest?> {
      return arrayOfNulls(size)
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<Quest> = Creator()
  }

}
