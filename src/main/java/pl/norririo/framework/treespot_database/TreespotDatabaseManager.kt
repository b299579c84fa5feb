/*
 * Supplies the Treespot-specific steps for AbstractDatabaseManager: reading the server's four
 * modification times, comparing them with the times kept in memory, downloading and parsing the
 * zipped JSON update, storing the new times and pushing completion actions. Each fetch builds a
 * fresh UpdateApi from the given Retrofit instance. A null time from the server is read as 0 both
 * when comparing and when saving, so the two methods treat a missing value the same way.
 */
package pl.norririo.framework.treespot_database

import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi

import java.io.IOException
import java.util.zip.ZipInputStream

import kotlinx.coroutines.GlobalScope

import okhttp3.ResponseBody

import okio.buffer
import okio.source

import pl.norririo.framework.core_database.databaseManager.AbstractDatabaseManager
import pl.norririo.framework.core_database.read.LazyParser
import pl.norririo.framework.core_database.updateService.UpdateFinishedGateway
import pl.norririo.framework.core_database.updater.models.UpdateModel
import pl.norririo.framework.core_database.updater.models.UpdateTimeModel
import pl.norririo.framework.treespot_database.network.UpdateApi
import pl.norririo.library.state.ResponseModel

import retrofit2.Call
import retrofit2.Retrofit

object TreespotDatabaseManager :
    AbstractDatabaseManager(GlobalScope, GuideDatabaseStructureChecker()) {

    //<editor-fold desc="Variables">
    const val name = "TreespotDatabaseManager"
    //</editor-fold>

    override fun fetchUpdateTime(retrofit: Retrofit): Call<UpdateTimeModel> =
        retrofit.create(UpdateApi::class.java).fetchLastUpdateTime()

    @Throws(IOException::class)
    override fun fetchData(retrofit: Retrofit): ResponseModel<Sequence<UpdateModel>> {
        // The call runs on the calling thread, and Retrofit's body() is null for a non-2xx
        // response, which leads to the Failure branch below.
        val responseBody: ResponseBody? =
            retrofit.create(UpdateApi::class.java).fetchData().execute().body()

        return responseBody?.byteStream()?.let { stream ->
            val zipInputStream = ZipInputStream(stream)
            // Moves the stream to the first zip entry, so only that entry's bytes are parsed and
            // any later entries are ignored.
            zipInputStream.nextEntry
            val moshi = Moshi.Builder().build()
            // Nothing here closes the stream or the reader, so whatever consumes the returned
            // sequence still holds them open.
            val reader = JsonReader.of(zipInputStream.source().buffer())
            val parser = LazyParser(moshi)
            val sequence = parser.parse(reader)
            // A null body or a null byte stream skips this block and yields a Failure wrapping an
            // IllegalStateException with no message.
            ResponseModel.Success(sequence)
        } ?: ResponseModel.Failure(IllegalStateException())

    }

    override fun compareTime(timeModel: UpdateTimeModel): Boolean {
        // Returns true if any one of the four times differs. For example, server null against a
        // stored 0 counts as equal, but server 5 against a stored 0 counts as changed.
        return (timeModel.lastModifiedTime ?: 0) != memory.lastModifiedTime
                || (timeModel.lastModifiedStoreTime ?: 0) != memory.lastModifiedStoreTime
                || (timeModel.lastModifiedContentTime ?: 0) != memory.lastModifiedContentTime
                || (timeModel.lastModifiedRouteTime ?: 0) != memory.lastModifiedRouteTime

    }

    /**
     * Uses the same null-to-0 mapping as compareTime, so comparing the same model right after
     * saving it returns false.
     */
    override fun saveUpdateTime(timeModel: UpdateTimeModel) {
        with(memory) {
            lastModifiedTime = timeModel.lastModifiedTime ?: 0
            lastModifiedStoreTime = timeModel.lastModifiedStoreTime ?: 0
            lastModifiedContentTime = timeModel.lastModifiedContentTime ?: 0
            lastModifiedRouteTime = timeModel.lastModifiedRouteTime ?: 0
        }
    }

    override fun notifyDatabaseUpdated() {
        // Pushes two actions in a fixed order: first that the update finished, then that the
        // database switched.
        UpdateFinishedGateway.pushNewUpdateResult("action_update_finished")
        UpdateFinishedGateway.pushNewUpdateResult("action_database_switched")
    }

}
