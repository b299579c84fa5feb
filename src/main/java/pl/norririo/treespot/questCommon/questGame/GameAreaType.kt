package pl.norririo.treespot.questCommon.questGame

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler
import pl.norririo.library.latLngAlt.LatLngAlt

sealed class GameAreaType : Parcelable {
    @Parcelize
    @TypeParceler<LatLngAlt, LatLngAltParceler>
    data class AlwaysShow(
        val position: LatLngAlt,
        val radius: Int
    ) : GameAreaType()

    @Parcelize
    @TypeParceler<LatLngAlt, LatLngAltParceler>
    data class ShowInRange(
        val position: LatLngAlt,
        val radius: Int
    ) : GameAreaType()

    @Parcelize
    object DontShow : GameAreaType()

    internal object LatLngAltParceler : Parceler<LatLngAlt> {
        override fun create(parcel: Parcel) =
            LatLngAlt.create(parcel.readDouble(), parcel.readDouble(), parcel.readDouble())

        override fun LatLngAlt.write(parcel: Parcel, flags: Int) {
            parcel.writeDouble(latitude)
            parcel.writeDouble(longitude)
            parcel.writeDouble(altitude)
        }
    }
}
