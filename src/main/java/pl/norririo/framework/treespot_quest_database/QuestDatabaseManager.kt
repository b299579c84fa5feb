/*
 * Supplies the quest-specific steps of AbstractDatabaseManager: fetching the update time,
 * downloading data and tracking the last modification time. fetchData calls one of two
 * QuestUpdateApi requests, opens the body as a zip and parses the first entry's JSON with
 * LazyParser into a sequence of UpdateModel. compareTime and saveUpdateTime read and write
 * memory.lastModifiedQuestTime, treating a missing server time as 0.
 */
package pl.norririo.framework.treespot_quest_database

import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi

import java.util.zip.ZipInputStream

import kotlinx.coroutines.GlobalScope

import okio.buffer
import okio.source

import pl.norririo.framework.core_database.databaseManager.AbstractDatabaseManager
import pl.norririo.framework.core_database.read.LazyParser
import pl.norririo.framework.core_database.updater.models.UpdateModel
import pl.norririo.framework.core_database.updater.models.UpdateTimeModel
import pl.norririo.framework.treespot_quest_database.network.QuestUpdateApi
import pl.norririo.library.state.ResponseModel

import retrofit2.Call
import retrofit2.Retrofit

object QuestDatabaseManager : AbstractDatabaseManager(GlobalScope, QuestDatabaseStructureChecker()) {

    /**
     * Read on each fetchData call: when true the request is fetchAllQuestData, otherwise
     * fetchQuestData.
     */
    var devApiEnabled: Boolean = false

    override fun fetchUpdateTime(retrofit: Retrofit): Call<UpdateTimeModel> =
        retrofit.create(QuestUpdateApi::class.java).fetchLastUpdateTime()

    override fun fetchData(retrofit: Retrofit): ResponseModel<Sequence<UpdateModel>> {
        val api = retrofit.create(QuestUpdateApi::class.java)

        // execute() runs the request synchronously and blocks the calling thread; a response with
        // no body gives a null stream.
        val inputStream = if (devApiEnabled) api.fetchAllQuestData()
            .execute()
            .body()
            ?.byteStream() else {
            api.fetchQuestData()
                .execute()
                .body()
                ?.byteStream()
        }

        // A null stream gives Failure with an IllegalStateException that carries no message.
        return if (inputStream != null) {
            val zis = ZipInputStream(inputStream)
            // Advances to the first zip entry so the JSON reader starts at its content; any later
            // entries are never read.
            zis.nextEntry
            val moshi = Moshi.Builder().build()
            val jsonReader = JsonReader.of(zis.source().buffer())
            val sequence = LazyParser(moshi).parse(jsonReader)
            ResponseModel.Success(sequence)
        } else ResponseModel.Failure(IllegalStateException())
    }



    /**
     * True whenever the times differ, in either direction; e.g. a null server time against a
     * stored 0 compares 0 with 0 and gives false.
     */
    override fun compareTime(timeModel: UpdateTimeModel) =
        (timeModel.lastModifiedQuestTime ?: 0L) != memory.lastModifiedQuestTime

    override fun saveUpdateTime(timeModel: UpdateTimeModel) {
        memory.lastModifiedQuestTime = timeModel.lastModifiedQuestTime ?: 0L
    }

    /**
     * Does nothing once an update finishes.
     */
    override fun notifyDatabaseUpdated() {}
}
