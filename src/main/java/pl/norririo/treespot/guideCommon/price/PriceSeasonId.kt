/*
 * Wraps an integer season identifier so that it can be parcelled and serialized.
 */
package pl.norririo.treespot.guideCommon.price

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable
import pl.norririo.framework.core.id.Id

@Serializable
@Parcelize
data class PriceSeasonId(override val rawValue: Int): Parcelable, Id
