/*
 * Groups the closest command ahead of the user with the later commands.
 */
package pl.norririo.library.navigationEngine.command

data class CommandsAheadOfUser(
    val closestCommand: ClosestCommand?,
    val nextPois: List<NextCommand>
) {

    /**
     * Counts the closest command too, so two next commands plus one closest gives 3.
     */
    val size: Int = nextPois.size + if (closestCommand != null) 1 else 0

    companion object {
        fun empty(): CommandsAheadOfUser {
            return CommandsAheadOfUser(null, emptyList())
        }
    }
}
