/*
 * Builds the spoken prompt for the next command. The wording is chosen by the kind of landmark
 * ahead, and the distance to it is attached. All text comes from Android string resources through
 * the given context, so the prompt follows the app's language.
 */
@file:JvmName("LandmarkExtensionsKt")

package pl.norririo.library.navigationViewLibrary

import android.content.Context
import java.util.Locale

import pl.norririo.library.navigationEngine.command.NextCommand
import pl.norririo.library.navigationEngine.landmark.Landmark

/**
 * Binding poi to a local lets each branch smart-cast it. Most branches read place, then the
 * lowercased "in" string, then the distance. Turns lead with the "in" string and put the turn
 * wording last.
 */
fun NextCommand.generateTextToSpeech(context: Context): String = when (val poi = poi) {
    is Landmark.Object -> context.getString(R.string.interesting_place) + " " +
            context.getString(R.string.navigation_in).lowercase(Locale.getDefault()) + " " + distance.toStringKmMetres()

    is Landmark.Cross -> context.getString(R.string.crossroads) + " " +
            context.getString(R.string.navigation_in).lowercase(Locale.getDefault()) + " " + distance.toStringKmMetres()

    is Landmark.Turn -> context.getString(
        R.string.navigation_in
    ) + " " + distance.toStringKmMetres() + " " + {
        // The turn wording comes from the turn type's resource.
        val string = context.getString(poi.turnType.textResource)
        // A null or blank name adds nothing, so no stray trailing space appears.
        if (poi.name.isNullOrBlank())
            string
        else
            "$string ${poi.name}"
    }()

    is Landmark.Finish -> context.getString(R.string.end_of_the_route) + " " +
            context.getString(R.string.navigation_in).lowercase(Locale.getDefault()) + " " + distance.toStringKmMetres()

    is Landmark.Attraction -> context.getString(R.string.interesting_place) + " " +
            context.getString(R.string.navigation_in).lowercase(Locale.getDefault()) + " " + distance.toStringKmMetres()
}
