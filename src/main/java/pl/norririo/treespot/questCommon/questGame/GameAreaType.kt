/*
 * Models how a game area is shown on the map: always, only within range, or never, as Parcelable
 * variants.
 */
package pl.norririo.treespot.questCommon.questGame

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.latLngAlt.LatLngAltParceler

sealed class GameAreaType : Parcelable {
    @Parcelize
    @TypeParceler<LatLngAlt, LatLngAltParceler>
    /**
     * The radius is a bare Int with no unit stated here.
     */
    data class AlwaysShow(
        val position: LatLngAlt,
        val radius: Int
    ) : GameAreaType()

    @Parcelize
    @TypeParceler<LatLngAlt, LatLngAltParceler>
    /**
     * Has the same fields as AlwaysShow; only the variant type tells the two apart.
     */
    data class ShowInRange(
        val position: LatLngAlt,
        val radius: Int
    ) : GameAreaType()

    @Parcelize
    object DontShow : GameAreaType()
}
