/*
 * Adds a Ktor client plugin that checks responses in a phase inserted before Receive. A response
 * is checked only if it passes the predicate, has status 200 and has a JSON content type. Its
 * whole body is then read as text and decoded as UglyResponseStatus. If that status is an error
 * with a 4xx or 5xx code, a ClientRequestException or ServerResponseException is thrown for a copy
 * of the response carrying that code. Otherwise the text already read is put back into a new
 * channel and passed on, so later phases can still deserialize it.
 */
package pl.norririo.library.httpClient.uglyResponse

import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.call.HttpClientCall
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpClientPlugin
import io.ktor.client.plugins.ResponseException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpResponseContainer
import io.ktor.client.statement.HttpResponsePipeline
import io.ktor.http.ContentType
import io.ktor.http.Headers
import io.ktor.http.HttpProtocolVersion
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.util.AttributeKey
import io.ktor.util.InternalAPI
import io.ktor.util.date.GMTDate
import io.ktor.util.pipeline.PipelinePhase
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.core.readText
import kotlin.coroutines.CoroutineContext
import kotlinx.serialization.json.Json

public class UglyHttpValidator(
    private val json: Json,
    private val predicate: (apiResponse: HttpResponse) -> Boolean
) {

    public suspend fun validate(
        container: HttpResponseContainer,
        context: HttpClientCall
    ): HttpResponseContainer {
        // Responses without a Content-Type header pass through untouched, before the predicate is
        // even called.
        val contentType = context.response.contentType() ?: return container

        if(!predicate(context.response)) return container

        val isResponse200 = context.response.status == HttpStatusCode.OK
        val isResponseJson = contentType.match(ContentType.Application.Json)

        if (isResponse200 && isResponseJson) {
            val body = container.response.let {
                // Reading to the end consumes the body channel, which is why a new container must
                // be returned below.
                val byteReadChannel = it as ByteReadChannel
                val packet = byteReadChannel.readRemaining()
                val string = packet.readText()
                string
            }

            // Only the response exceptions created here escape this block; decoding errors are
            // swallowed.
            runCatching {
                val responseStatus = json.decodeFromString(UglyResponseStatus.serializer(), body)

                if (responseStatus.isError()) {
                    // Example: code 404 gives ClientRequestException with status 404, and code 503
                    // gives ServerResponseException. Code 302, a null code or any other code
                    // throws nothing.
                    when (responseStatus.code) {
                        in 400 until 500 -> ClientRequestException(context.response.withNewCode(responseStatus.code!!), body)
                        in 500 until 600 -> ServerResponseException(context.response.withNewCode(responseStatus.code!!), body)
                        else -> null
                    }?.let { throw it }
                }
            }.onFailure {
                // Rethrow the exceptions built above. Any other failure, such as malformed JSON,
                // is only printed, and the body still passes on.
                if (it is ResponseException) throw it
                it.printStackTrace()
            }

            // A fresh channel over the same text replaces the consumed one and keeps the expected
            // type.
            return HttpResponseContainer(
                expectedType = container.expectedType,
                response = ByteReadChannel(text = body)
            )
        } else {
            return container
        }
    }

    public class Config {

        /**
         * Both must be set in the configure block. prepare reads them, so an unset one throws
         * UninitializedPropertyAccessException.
         */
        public lateinit var json: Json
        public lateinit var predicate: (apiResponse: HttpResponse) -> Boolean
    }

    public companion object :
        HttpClientPlugin<Config, UglyHttpValidator> {

        override val key: AttributeKey<UglyHttpValidator> =
            AttributeKey("UglyHttpValidator")

        override fun prepare(block: Config.() -> Unit): UglyHttpValidator {
            val config = Config().apply(block)

            return UglyHttpValidator(config.json, config.predicate)
        }

        override fun install(plugin: UglyHttpValidator, scope: HttpClient) {
            // Inserting the phase before Receive makes it run ahead of Receive and every phase
            // after it.
            val beforeValidation = PipelinePhase("BeforeValidation")

            scope.responsePipeline.insertPhaseBefore(
                reference = HttpResponsePipeline.Receive,
                phase = beforeValidation
            )

            scope.responsePipeline.intercept(beforeValidation) {
                // Whatever validate returns, the original or the rebuilt container, continues down
                // the pipeline.
                plugin.validate(it, context)
                    .let { container -> proceedWith(container) }
            }
        }
    }
}

// Wraps this response, replacing only its status code.
internal fun HttpResponse.withNewCode(code: Int): HttpResponse {
    val response = this
    return object : HttpResponse() {
        override val call: HttpClientCall
            get() = response.call
        override val coroutineContext: CoroutineContext
            get() = response.coroutineContext
        @InternalAPI
        override val content: ByteReadChannel
            get() = response.content
        override val headers: Headers
            get() = response.headers
        override val requestTime: GMTDate
            get() = response.requestTime
        override val responseTime: GMTDate
            get() = response.responseTime
        override val status: HttpStatusCode
            get() = HttpStatusCode.fromValue(code)
        override val version: HttpProtocolVersion
            get() = response.version
    }
}

/**
 * Shorthand that installs the plugin with both required settings filled in.
 */
fun HttpClientConfig<*>.addUglyResponseValidation(
    json: Json,
    predicate: (HttpResponse) -> Boolean,
) {
    this.install(plugin = UglyHttpValidator) {
        this.json = json
        this.predicate = predicate
    }
}
