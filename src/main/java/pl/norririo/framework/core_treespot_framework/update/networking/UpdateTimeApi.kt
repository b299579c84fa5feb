/*
 * Retrofit declaration of the GET update/modifiedAt call, which returns the raw response body.
 */
package pl.norririo.framework.core_treespot_framework.update.networking

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET

interface UpdateTimeApi {
    @GET("update/modifiedAt")
    fun getLastUpdateTime(): Call<ResponseBody>
}
