/*
 * Stores a destination id in a Bundle under a private key, and reading it back yields -1 when none
 * was stored.
 */
@file:JvmName("DestinationExtensionsKt")

package pl.norririo.framework.core.destination

import android.os.Bundle

private const val NAV_DEST_KEY = "NAV_DEST_KEY"

fun Bundle.putNavigationDestination(destinationId: Int) = this.apply {
    putInt(NAV_DEST_KEY, destinationId)
}

fun Bundle.getNavigationDestination() =
    getInt(NAV_DEST_KEY, -1)
