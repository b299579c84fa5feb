/*
 * Declares the Retrofit endpoints for updates and settings. The update data and modification times
 * return blocking Calls, while colors, elevation and settings return RxJava Singles.
 */
package pl.norririo.framework.treespot_database.network

import io.reactivex.Single

import okhttp3.ResponseBody

import pl.norririo.framework.core_database.updater.models.ElevationModel
import pl.norririo.framework.core_database.updater.models.ParamModel
import pl.norririo.framework.core_database.updater.models.SettingsModel
import pl.norririo.framework.core_database.updater.models.UpdateTimeModel

import retrofit2.Call
import retrofit2.http.GET

interface UpdateApi {

    /**
     * The query asks for route, store and content data as a zip, and the body is returned raw so
     * that the caller can unzip and stream it.
     */
    @GET("update/json?route=1&store=1&content=1&zip=1")
    fun fetchData(): Call<ResponseBody>

    /**
     * Returns the four modification times that the manager compares with its stored copy.
     */
    @GET("update/modifiedAt")
    fun fetchLastUpdateTime(): Call<UpdateTimeModel>

    @GET("update/colors")
    fun fetchParams(): Single<List<ParamModel>>

    @GET("api/elevation")
    fun fetchElevationInfo(): Single<ElevationModel>

    @GET("api/settings")
    fun fetchSettings(): Single<List<SettingsModel>>
}
