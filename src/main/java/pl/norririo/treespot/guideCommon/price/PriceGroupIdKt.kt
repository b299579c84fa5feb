/*
 * Writes and reads a PriceGroupId in a Bundle under one shared key.
 */
@file:JvmName("PriceGroupIdKt")

package pl.norririo.treespot.guideCommon.price

import android.os.Bundle

fun Bundle.putPriceGroupId(id: PriceGroupId) = apply { putInt("price_group_id", id.rawValue) }

/**
 * A missing key gives PriceGroupId(0), the default of getInt.
 */
fun Bundle.getPriceGroupId() = PriceGroupId(getInt("price_group_id"))
