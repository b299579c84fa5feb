/*
 * Parcelable source of an ordered list of Destination values.
 */
package pl.norririo.framework.core.destination

import android.os.Parcelable

interface DestinationCreator : Parcelable {
    fun navigate(): List<Destination>
}
