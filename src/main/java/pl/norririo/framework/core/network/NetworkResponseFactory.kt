/*
 * Runs a blocking Retrofit call and maps its outcome to one result type T, with subclasses
 * building the success, server-error and failure values.
 */
package pl.norririo.framework.core.network

import okhttp3.ResponseBody
import pl.norririo.library.mvvm.architecture.error.RequestFailure
import retrofit2.Call
import java.io.IOException

/*
 * Automatic request and creating response
 */

abstract class NetworkResponseFactory<T> {
    fun executeAndParseCall(callCreator: () -> Call<ResponseBody>): T {
        return try {
            val response = callCreator().execute()
            if (response.isSuccessful)
                // A null success body makes this throw, and the catch below turns that into a
                // failure.
                createSuccessResponse(response.body()?.string()!!)
            else
                createServerError(response.errorBody()?.string() ?: "")
        } catch (exception: Throwable) {
            // Exceptions thrown by the subclass parsers are caught here too and become
            // RequestFailures.
            createFailure(RequestFailure(exception))
        }
    }

    abstract fun createFailure(failure: RequestFailure): T

    @Throws(IOException::class)
    abstract fun createServerError(errorJson: String): T

    @Throws(IOException::class)
    abstract fun createSuccessResponse(json: String): T
}
