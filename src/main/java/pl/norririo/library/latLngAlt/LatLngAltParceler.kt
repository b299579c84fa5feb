package pl.norririo.library.latLngAlt

import android.os.Parcel
import kotlinx.parcelize.Parceler

/** Writes a [LatLngAlt] into a parcel as its three coordinates, for `@TypeParceler` on parcelable classes. */
object LatLngAltParceler : Parceler<LatLngAlt> {
    override fun create(parcel: Parcel) =
        LatLngAlt.create(parcel.readDouble(), parcel.readDouble(), parcel.readDouble())

    override fun LatLngAlt.write(parcel: Parcel, flags: Int) {
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
        parcel.writeDouble(altitude)
    }
}
