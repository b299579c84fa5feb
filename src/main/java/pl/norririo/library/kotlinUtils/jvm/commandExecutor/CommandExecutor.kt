/*
 * Runs external commands through zt-exec, optionally in a working directory, and streams each
 * stdout and stderr line to the listener. Both entry points announce the command, block until the
 * process exits and return its captured output. A non-zero exit throws CommandException unless
 * allowNonZeroValue is set.
 */
package pl.norririo.library.kotlinUtils.jvm.commandExecutor

import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import org.zeroturnaround.exec.ProcessExecutor

class CommandExecutor(
    val file: File? = null,
    val scope: CoroutineScope = GlobalScope,
    val listener: suspend (String) -> Unit
) {
    // The braces end the declaration: without them the next line's 'suspend' would be read as the companion's name.
    companion object {}

    suspend fun execute(commands: List<String>, allowNonZeroValue: Boolean = false): String {
        // With no file the listener receives an empty string. With file /repo and ["git","status"]
        // it receives "git status in file /repo".
        var str = ""
        file?.let {
            str += commands.joinToString(" ")
            str += " in file ${file.absolutePath}"
        }

        listener(str)

        return executeCommand(commands, file, allowNonZeroValue)
    }

    suspend fun splitAndExecute(command: String, allowNonZeroValue: Boolean = false): String {
        listener(command)

        // The command is split on single spaces only, so quoted arguments are not kept together
        // and "ls  -la" yields an empty middle argument.
        return executeCommand(command.split(" "), file, allowNonZeroValue)
    }

    private fun executeCommand(commands: List<String>, file: File?, allowNonZeroValue: Boolean): String {
        val outputStream = SuspendLogOutputStream(scope, listener)

        val result = ProcessExecutor()
            .command(commands)
            .run { file?.let { directory(file) } ?: this }
            .redirectOutput(outputStream)
            .redirectError(outputStream)
            .readOutput(true)
            .execute()

        if (result.exitValue != 0 && !allowNonZeroValue) {
            throw CommandException("Exit value ${result.exitValue} ${result.outputString()}")
        }

        return result.outputString()
    }
}
