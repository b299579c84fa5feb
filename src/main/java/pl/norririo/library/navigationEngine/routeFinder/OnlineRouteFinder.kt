/*
 * Fetches a route over HTTP with a GET request that carries the navigation type and every point,
 * asks for protobuf, and decodes the byte body into a FoundRoute.
 */
package pl.norririo.library.navigationEngine.routeFinder

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.http.HttpHeaders
import kotlinx.serialization.protobuf.ProtoBuf
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.navigationEngine.foundRoute.FoundRoute
import pl.norririo.library.navigationEngine.navigation.NavigationType

class OnlineRouteFinder : RouteFinder() {

    override suspend fun findRoute(navigationType: NavigationType, points: List<LatLng>): FoundRoute {
        // Each call creates its own client, and use closes it once the body is read, so no client
        // is shared between calls.
        val client = HttpClient()

        return client.use { client.get {
            url("https://routes.example:8443/navigation-data-test/route")
            header(HttpHeaders.Accept, "application/protobuf")
            parameter("type", navigationType.rawType)
            // Each point adds one latitude and one longitude parameter in list order, so the
            // pairing of coordinates depends on parameter position.
            points.forEach {
                parameter("latitude", it.latitude)
                parameter("longitude", it.longitude)
            }
        }.body<ByteArray>().let {
            ProtoBuf.decodeFromByteArray(FoundRoute.serializer(), it)
        } }
    }
}
