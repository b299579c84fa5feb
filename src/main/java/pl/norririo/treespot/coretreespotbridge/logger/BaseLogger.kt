/*
 * Base for loggers that print TAG-prefixed messages to standard output, but only when the app
 * context reports a develop build and enabled is true.
 */
package pl.norririo.treespot.coretreespotbridge.logger

import pl.norririo.framework.core.init.Core
import pl.norririo.library.android_utils_library.isDevelop

abstract class BaseLogger(protected val TAG: String) {
    var enabled: Boolean = true

    fun isDevelop(): Boolean = Core.appContext.isDevelop()

    fun log(message: Any?) {
        if (isDevelop() && enabled) print("$TAG|    $message")
    }

    fun logln(message: Any?) {
        if (isDevelop() && enabled) println("$TAG|    $message")
    }

}
