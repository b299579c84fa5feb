package pl.norririo.framework.core.id

import android.os.Parcelable

/**
 *  Represents Id object
 */

interface Id : Parcelable {
    /**
     * Integer form of this id, alongside the Parcelable contract.
     */
    val rawValue: Int
}
