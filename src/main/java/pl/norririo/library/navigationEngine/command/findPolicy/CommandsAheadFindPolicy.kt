/*
 * Turns the landmarks that a subclass reports as ahead of a position into commands, ordered by
 * distance from the user. The nearest one becomes the closest command, and its route point decides
 * its importance at that distance. The rest follow as next commands in ascending distance.
 */
package pl.norririo.library.navigationEngine.command.findPolicy

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationEngine.command.ClosestCommand
import pl.norririo.library.navigationEngine.command.CommandsAheadOfUser
import pl.norririo.library.navigationEngine.command.NextCommand
import pl.norririo.library.navigationEngine.pointOnRoute.PointOnRoute
import pl.norririo.library.navigationEngine.pointOnRoute.PointOnRouteRelativeToUser

abstract class CommandsAheadFindPolicy(
    val pointsOnRoute: List<PointOnRoute>
) {

    fun poisAheadOfUser(latLngAlt: LatLngAlt): CommandsAheadOfUser {
        val poisAhead = poisAhead(latLngAlt).sortedBy { it.distanceFromUser }

        // When nothing is ahead, the result is empty and no closest command is built.
        val closestPoi = poisAhead.firstOrNull() ?: return CommandsAheadOfUser.empty()

        return CommandsAheadOfUser(
            ClosestCommand(
                poi = closestPoi.pointOnRoute.landmark,
                distance = closestPoi.distanceFromUser,
                isImportant = closestPoi.pointOnRoute.isCommandImportant(closestPoi.distanceFromUser)
            ),
            poisAhead.drop(1)
                .map { NextCommand(it.pointOnRoute.landmark, it.distanceFromUser) }
        )
    }

    protected abstract fun poisAhead(latLngAlt: LatLngAlt): List<PointOnRouteRelativeToUser>
}
