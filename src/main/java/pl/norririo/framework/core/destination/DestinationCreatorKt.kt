/*
 * Stores and reads a DestinationCreator in a Bundle under one private key, so values can only
 * round-trip through this pair of helpers.
 */
@file:JvmName("DestinationCreatorKt")

package pl.norririo.framework.core.destination

import android.os.Bundle

private const val NAV_DEST_CREATOR_KEY = "NAV_DEST_CREATOR_KEY"

fun Bundle.putDestinationCreator(creator: DestinationCreator) = this.apply {
    putParcelable(NAV_DEST_CREATOR_KEY, creator)
}

/**
 * Returns null when no creator was stored under the key.
 */
fun Bundle.getDestinationCreator() =
    getParcelable<DestinationCreator>(NAV_DEST_CREATOR_KEY)
