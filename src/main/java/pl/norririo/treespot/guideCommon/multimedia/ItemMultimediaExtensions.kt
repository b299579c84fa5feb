/*
 * Renders each multimedia variant as a bracketed one-line summary and filters lists by role.
 * ItemMultimedia.toString calls prettyToString, so these strings are what logs show.
 */
package pl.norririo.treespot.guideCommon.multimedia

/**
 * The when has no else branch and relies on the sealed hierarchy; ids print through
 * MultimediaId.toString, so an Image with raw id 5 prints as [Image id: 5, author: ..., role:
 * ...].
 */
fun ItemMultimedia.prettyToString(): String {
    return when (this) {
        is ItemMultimedia.ScaledPhoto.Image -> printImage(this)
        is ItemMultimedia.ScaledPhoto.Oldphoto -> printOldPhoto(this)
        is ItemMultimedia.ScaledPhoto.Panorama -> printPanorama(this)
        is ItemMultimedia.ScaledPhoto.Youtube -> printYoutube(this)
        is ItemMultimedia.Sound -> printSound(this)
        is ItemMultimedia.Stream -> printStream(this)
    }
}

private fun printStream(stream: ItemMultimedia.Stream) =
    "[Stream: ${stream.id}, url: ${stream.url}, role: ${stream.role}]"

/**
 * Reading sound.url calls UrlProvider on each print.
 */
private fun printSound(sound: ItemMultimedia.Sound) =
    "[Sound ${sound.id}, url: ${sound.url}, role: ${sound.role}]"

private fun printYoutube(youtube: ItemMultimedia.ScaledPhoto.Youtube) =
    "[Youtube ${youtube.id}, key: ${youtube.key}, role: ${youtube.role}]"

private fun printPanorama(panorama: ItemMultimedia.ScaledPhoto.Panorama) =
    "[Panorama ${panorama.id}, type: ${panorama.type}, author: ${panorama.author}, role: ${panorama.role}]"

private fun printOldPhoto(oldPhoto: ItemMultimedia.ScaledPhoto.Oldphoto) =
    "[Oldphoto ${oldPhoto.id}, author: ${oldPhoto.author}, role: ${oldPhoto.role}, userPosition: ${oldPhoto.userPosition}, " +
            "targetPosition: ${oldPhoto.targetPosition}, relatedId: ${oldPhoto.relatedId}]"

private fun printImage(image: ItemMultimedia.ScaledPhoto.Image) =
    "[Image ${image.id}, author: ${image.author}, role: ${image.role}]"

/**
 * Keeps only items whose role is empty or whitespace-only; any item with a non-blank role is
 * dropped.
 */
fun List<ItemMultimedia>.filterNoRole() = filter { it.role.isBlank() }
