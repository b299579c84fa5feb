/*
 * Pairs one update's navigation result with the commands ahead of the user, which are empty unless
 * the user is navigating.
 */
package pl.norririo.library.navigationEngine.navigation

import pl.norririo.library.navigationEngine.command.CommandsAheadOfUser
import pl.norririo.library.navigationEngine.state.NavigationResult

data class NavigationMessage(
    val result: NavigationResult,
    val commandsAheadOfUser: CommandsAheadOfUser,
    )
