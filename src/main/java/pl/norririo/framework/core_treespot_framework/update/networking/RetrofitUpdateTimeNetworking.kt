/*
 * Fetches the last update time through UpdateTimeApi with a blocking execute. The outcome is
 * converted by UpdateTimeResponseFactory, so callers get an UpdateTimeResponse instead of
 * exceptions.
 */
package pl.norririo.framework.core_treespot_framework.update.networking

import okhttp3.ResponseBody
import pl.norririo.framework.core.network.NetworkResponseFactory
import pl.norririo.framework.core_treespot_framework.update.UpdateTimeResponse
import pl.norririo.framework.core_treespot_framework.update.UpdateTimeResponseFactory
import pl.norririo.library.mvvm.architecture.error.RequestFailure

class RetrofitUpdateTimeNetworking(
    private val updateApi: UpdateTimeApi
) : UpdateTimeNetworking {

    override suspend fun getUpdateTime(): UpdateTimeResponse {
        val factory: NetworkResponseFactory<UpdateTimeResponse> = UpdateTimeResponseFactory()

        return try {
            val response = updateApi.getLastUpdateTime().execute()

            if (response.isSuccessful) {
                // A missing body fails the non-null assertion, and the catch below turns that into
                // Failure.
                val json = response.body()?.string()!!
                factory.createSuccessResponse(json)
            } else {
                // A missing error body becomes an empty string that is passed to the factory.
                val errorJson = response.errorBody()?.string().orEmpty()
                factory.createServerError(errorJson)
            }
        } catch (e: Throwable) {
            factory.createFailure(RequestFailure(e))
        }
    }
}
