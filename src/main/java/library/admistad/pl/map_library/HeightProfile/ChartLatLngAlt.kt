/*
 * Holds one track point with latitude, longitude and altitude, and makes it Parcelable so lists of
 * points can be stored in a Bundle.
 */
package library.admistad.pl.map_library.HeightProfile

import android.os.Parcel
import android.os.Parcelable

data class ChartLatLngAlt(
    override val latitude: Double,
    override val longitude: Double,
    override val altitude: Double = 0.0
) : pl.norririo.library.latLngAlt.LatLngAlt, Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in latitude, longitude, altitude order, and createFromParcel reads them
     * back in that order, so both must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
        parcel.writeDouble(altitude)
    }

    companion object CREATOR : Parcelable.Creator<ChartLatLngAlt> {
        override fun createFromParcel(parcel: Parcel): ChartLatLngAlt {
            return ChartLatLngAlt(
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble()
            )
        }

        override fun newArray(size: Int): Array<ChartLatLngAlt?> {
            return arrayOfNulls(size)
        }
    }
}
