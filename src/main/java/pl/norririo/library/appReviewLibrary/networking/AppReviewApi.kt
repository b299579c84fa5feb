/*
 * Retrofit endpoint that POSTs an AppReview body to the reviews path and returns the raw response.
 */
package pl.norririo.library.appReviewLibrary.networking

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import review.transferData.AppReview

interface AppReviewApi {

    @POST("reviews")
    fun sendReview(@Body appReview: AppReview): Call<ResponseBody>
}
