/*
 * Builds immutable Ktor Parameters by running the given block on a fresh ParametersBuilder.
 */
package pl.norririo.library.httpClient.parameters

import io.ktor.http.Parameters
import io.ktor.http.ParametersBuilder

public inline fun buildParameters(
    block: ParametersBuilder.() -> Unit
): Parameters =
    ParametersBuilder()
        .apply(block)
        .build()
