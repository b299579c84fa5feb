/*
 * Runs the lambda immediately, catching any Throwable, and returns an OngoingRequest whose catch
 * sees that failure or nothing.
 */
package pl.norririo.library.mvvm.architecture.error

fun tryRequest(
    passJobCancellationException: Boolean = false, lambda: () -> Unit
): OngoingRequest =
    try {
        lambda()
        OngoingRequest(null, passJobCancellationException)
    } catch (e: Throwable) {
        OngoingRequest(e, passJobCancellationException)
    }
