package pl.norririo.treespot.application_settings.map_area

import android.os.Parcel
import android.os.Parcelable

/**
 * Carries a minimum and maximum zoom between components as a Parcelable.
 */
internal class MapZooms(val minZoom : Int, val maxZoom : Int) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Writes minZoom before maxZoom; createFromParcel must read in the same order, or the two
     * values swap.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int)= with(parcel){
        writeInt(minZoom)
        writeInt(maxZoom)
    }

    companion object {
        val KEY = "mapZooms"

        @JvmField
        val CREATOR: Parcelable.Creator<MapZooms> = object : Parcelable.Creator<MapZooms> {
            override fun createFromParcel(parcel: Parcel): MapZooms = parcel.run {
                // Arguments are evaluated left to right, so the first readInt fills minZoom.
                MapZooms(readInt(), readInt())
            }

            override fun newArray(i: Int): Array<MapZooms?> = arrayOfNulls(i)
        }
    }
}
