/*
 * Hands out suspendable activity calls that all register with the same result caller.
 */
package pl.norririo.framework.core.activityCall

import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.contract.ActivityResultContract

class SuspendActivityCallLauncher(
    val caller: ActivityResultCaller
) {
    /**
     * Registration happens inside this call, so it must run before the caller is started.
     */
    fun <I, O> prepareCall(contract: ActivityResultContract<I, O>): SuspendedActivityCall<I, O> {
        return SuspendedActivityCall(
            contract = contract,
            caller = caller
        )
    }
}
