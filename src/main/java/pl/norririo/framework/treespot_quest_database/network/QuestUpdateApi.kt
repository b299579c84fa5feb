/*
 * Retrofit endpoints for quest updates. Two return the quest data as a raw zipped body, one of
 * them also passing the ignoreCache and exportNonPublic flags. The third returns the last
 * modification time as an UpdateTimeModel.
 */
package pl.norririo.framework.treespot_quest_database.network

import okhttp3.ResponseBody
import pl.norririo.framework.core_database.updater.models.UpdateTimeModel
import retrofit2.Call
import retrofit2.http.GET

internal interface QuestUpdateApi {

    @GET("quest/update?ignoreCache=1&exportNonPublic=1&zip=1")
    fun fetchAllQuestData(): Call<ResponseBody>

    @GET("quest/update?zip=1")
    fun fetchQuestData(): Call<ResponseBody>

    @GET("update/modifiedAt")
    fun fetchLastUpdateTime(): Call<UpdateTimeModel>
}
