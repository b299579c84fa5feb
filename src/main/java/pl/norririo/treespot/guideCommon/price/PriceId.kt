/*
 * Wraps an integer price identifier that can be parcelled and serialized, and stores it in or
 * reads it from a Bundle under one fixed key.
 */
package pl.norririo.treespot.guideCommon.price

import android.os.Bundle
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable
import pl.norririo.framework.core.id.Id

@Serializable
@Parcelize
data class PriceId(override val rawValue: Int): Parcelable, Id

fun Bundle.putPriceId(id: PriceId): Bundle
{
    this.putInt("price_id", id.rawValue)
    return this
}

fun Bundle.getPriceId(): PriceId
{
    // A Bundle without this key gives getInt's default, so the result is PriceId(0).
    val id = this.getInt("price_id")
    return PriceId(id)
}
