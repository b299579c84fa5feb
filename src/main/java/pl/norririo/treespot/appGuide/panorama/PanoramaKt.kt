/*
 * Writes and reads a panorama name in a Bundle under one shared key.
 */
@file:JvmName("PanoramaKt")

package pl.norririo.treespot.appGuide.panorama

import android.os.Bundle

fun Bundle.putPanoramaName(panoramaName: String) = apply {
    putString("panorama_name", panoramaName)
}

/**
 * Gives null when no name was stored.
 */
fun Bundle.getPanoramaName() = getString("panorama_name")
