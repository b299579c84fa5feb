/*
 * Receives process output line by line and launches one coroutine per line to call onNewLine, so
 * processLine never waits for the listener. A null line is passed on as "Empty line".
 */
package pl.norririo.library.kotlinUtils.jvm.commandExecutor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.zeroturnaround.exec.stream.LogOutputStream

class SuspendLogOutputStream(
    private val coroutineScope: CoroutineScope,
    private val onNewLine: suspend (String) -> Unit
) : LogOutputStream() {

    override fun processLine(line: String?) {
        coroutineScope.launch { onNewLine(line ?: "Empty line") }
    }
}
