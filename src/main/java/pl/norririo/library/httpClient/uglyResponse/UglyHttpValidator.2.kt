package pl.norririo.library.httpClient.uglyResponse

import io.ktor.client.HttpClientConfig
import io.ktor.client.call.HttpClientCall
import io.ktor.client.statement.HttpResponse
import io.ktor.http.Headers
import io.ktor.http.HttpProtocolVersion
import io.ktor.http.HttpStatusCode
import io.ktor.util.InternalAPI
import io.ktor.util.date.GMTDate
import io.ktor.utils.io.ByteReadChannel
import kotlinx.serialization.json.Json
import kotlin.coroutines.CoroutineContext

// Wraps the given response, replacing only its status code.
internal fun withNewCode(response: HttpResponse, code: Int): HttpResponse {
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

fun HttpClientConfig<*>.addUglyResponseValidation(
    json: Json,
    predicate: (HttpResponse) -> Boolean,
) {
    this.install(plugin = UglyHttpValidator) {
        this.json = json
        this.predicate = predicate
    }
}
