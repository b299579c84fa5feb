/*
 * Turns raw response text into UpdateTimeResponse values for the generic factory base. Success
 * JSON becomes Success, error JSON becomes ServerError, and a caught failure becomes Failure. Each
 * parse builds a new Moshi instance with reflection-based Kotlin adapters.
 */
package pl.norririo.framework.core_treespot_framework.update

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import pl.norririo.framework.core.error.RequestServerError
import pl.norririo.framework.core.network.NetworkResponseFactory
import pl.norririo.framework.core_database.updater.models.UpdateTimeModel
import pl.norririo.library.mvvm.architecture.error.RequestFailure

@Suppress("UNUSED")
class UpdateTimeResponseFactory : NetworkResponseFactory<UpdateTimeResponse>() {
    /**
     * Malformed JSON, or a body that is the literal null, throws here.
     * RetrofitUpdateTimeNetworking calls this inside its try, so the result is Failure.
     */
    override fun createSuccessResponse(json: String): UpdateTimeResponse =
        Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
            .adapter(UpdateTimeModel::class.java)
            .fromJson(json)!!
            .let(UpdateTimeResponse::Success)

    /**
     * An empty errorJson cannot be parsed and throws, so a missing error body also ends up as
     * Failure.
     */
    override fun createServerError(errorJson: String): UpdateTimeResponse =
        Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
            .adapter(RequestServerError::class.java)
            .fromJson(errorJson)!!
            .let(UpdateTimeResponse::ServerError)

    override fun createFailure(failure: RequestFailure): UpdateTimeResponse =
        UpdateTimeResponse.Failure(failure)
}
