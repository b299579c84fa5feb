/*
 * Signals a failed command. contains does a substring match on the message and isError an exact
 * match, and a null message matches neither.
 */
package pl.norririo.library.kotlinUtils.jvm.commandExecutor

class CommandException(message: String) : IllegalArgumentException(message) {

    fun contains(errorMessage: String): Boolean = this.message?.contains(errorMessage) ?: false
    fun isError(errorMessage: String): Boolean = this.message == errorMessage

    override fun toString(): String {
        return "Command exception message: $message"
    }
}
