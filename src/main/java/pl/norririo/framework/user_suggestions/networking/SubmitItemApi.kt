/*
 * Declares Retrofit calls for the item-submission endpoint. Both overloads POST multipart data to
 * the same relative path: one sends only text parts keyed by field name, and the other adds one
 * file part.
 */
package pl.norririo.framework.user_suggestions.networking

import retrofit2.Call
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import okhttp3.MultipartBody
import okhttp3.RequestBody
import pl.norririo.framework.user_suggestions.model.SubmitItemResponse

interface SubmitItemApi {
    @Multipart
    @POST("report/api/submitItem")
    fun submit(
        @PartMap partMap: Map<String, @JvmSuppressWildcards RequestBody>
    ): Call<SubmitItemResponse>

    @Multipart
    @POST("report/api/submitItem")
    fun submit(
        @PartMap partMap: Map<String, @JvmSuppressWildcards RequestBody>,
        @Part filePart: MultipartBody.Part
    ): Call<SubmitItemResponse>
}
