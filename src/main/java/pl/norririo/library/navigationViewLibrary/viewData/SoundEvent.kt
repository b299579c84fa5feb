/*
 * Carries one command string as a value with structural equality.
 */
package pl.norririo.library.navigationViewLibrary.viewData

data class SoundEvent(
    val command: String
)
