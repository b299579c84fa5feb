/*
 * Sends a review through AppReviewApi on the IO dispatcher by running the Retrofit call
 * synchronously and mapping its HTTP status to a Result. Anything thrown, such as a network error,
 * becomes Failure.
 */
package pl.norririo.library.appReviewLibrary.networking

import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import review.transferData.AppReview

internal class RetrofitAppReviewNetworking(val api: AppReviewApi): AppReviewNetworking {

    override suspend fun sendReview(apiReview: AppReview): Result = withContext(DispatcherProvider.IO) {
        try {
            // execute() blocks the calling thread, which is why this body runs inside withContext
            // on the IO dispatcher.
            val response = api.sendReview(apiReview).execute()
            val code = response.code()
            return@withContext if (response.isSuccessful) {
                Result.Success
            } else if (isBadRequest(code) || isUnprocessableEntity(code)) {
                Result.BadRequest
            } else {
                Result.Failure
            }

        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            return@withContext Result.Failure
        }
    }

    private fun isBadRequest(code: Int): Boolean {
        return code == 400
    }

    private fun isUnprocessableEntity(code: Int): Boolean {
        return code == 422
    }
}
