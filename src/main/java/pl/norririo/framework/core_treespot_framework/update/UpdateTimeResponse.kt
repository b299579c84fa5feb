/*
 * Models the three outcomes of an update-time request: a parsed model, an error the server
 * reported, or a failure that wraps a thrown error. Callers branch on the subtype.
 */
package pl.norririo.framework.core_treespot_framework.update

import pl.norririo.framework.core.error.RequestServerError
import pl.norririo.framework.core_database.updater.models.UpdateTimeModel
import pl.norririo.library.mvvm.architecture.error.RequestFailure

sealed class UpdateTimeResponse {
    class Success(val updateTimeModel: UpdateTimeModel) : UpdateTimeResponse() {
        companion object {
            @Suppress("UNUSED")
            fun createForTest(): UpdateTimeResponse =
                Success(1000L.let {
                    // The test fixture fills all seven fields with 1000.
                    UpdateTimeModel(it, it, it, it, it, it, it)
                })
        }
    }

    data class ServerError(val error: RequestServerError) : UpdateTimeResponse()
    data class Failure(val requestFailure: RequestFailure) : UpdateTimeResponse()
}
