/*
 * Sends a suggestion over the network and reports progress through LiveData. Each sendItem call
 * launches on the IO dispatcher in the given scope, posts a loading state, and then posts a
 * success or error state.
 */
package pl.norririo.framework.user_suggestions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.user_suggestions.model.SubmitItemRequest
import pl.norririo.framework.user_suggestions.networking.SubmitItemNetwork

class UserSuggestionController(
    private val coroutineScope: CoroutineScope,
    private val submitItemNetwork: SubmitItemNetwork,
) {
    private val mutableSubmitItemLiveData = MutableLiveData<SubmitItemViewState>()
    val submitItemLiveData: LiveData<SubmitItemViewState> = mutableSubmitItemLiveData

    fun sendItem(request: SubmitItemRequest, photoFile: File?) {
        coroutineScope.launch(DispatcherProvider.IO) {
            // postValue hands values to the main thread, so an observer may see only the final
            // state if both are posted before it runs.
            mutableSubmitItemLiveData.postValue(
                SubmitItemViewState(isLoading = true)
            )

            mutableSubmitItemLiveData.postValue(
                try {
                    val response = submitItemNetwork.send(request, photoFile)
                    // Only an exact "OK" status counts as success; any other status posts the
                    // message's errors, or an empty list when the message is null.
                    if (response.status == "OK") {
                        SubmitItemViewState()
                    } else {
                        SubmitItemViewState(
                            isLoading = false,
                            showError = true,
                            errors = response.message?.getErrors() ?: emptyList()
                        )
                    }
                } catch (t: Throwable) {
                    // Anything thrown by send becomes an error state with no messages.
                    SubmitItemViewState(isLoading = false, showError = true)
                }
            )
        }
    }
}
