/*
 * Turns an activity-result launch into a suspending call: launch starts the activity with a fresh
 * deferred, and await suspends until the registered callback completes it.
 */
package pl.norririo.framework.core.activityCall

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.contract.ActivityResultContract
import kotlinx.coroutines.CompletableDeferred

class SuspendedActivityCall<I, O>(
    val contract: ActivityResultContract<I, O>,
    caller: ActivityResultCaller
) {
    /**
     * Replaced on every launch, so await waits on the most recent launch.
     */
    private var completableDeferred = CompletableDeferred<O>()
    private val callback = ActivityResultCallback<O> { completableDeferred.complete(it) }

    private val launcher = caller.registerForActivityResult(contract, callback)

    fun launch(input: I) {
        resetDeferred()
        launcher.launch(input)
    }

    private fun resetDeferred() {
        completableDeferred = CompletableDeferred()
    }

    suspend fun await(): O = completableDeferred.await()
}
