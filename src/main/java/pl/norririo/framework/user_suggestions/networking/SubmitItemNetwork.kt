/*
 * Defines how to submit an item with an optional photo file and get back the parsed reply, with
 * transport errors thrown as IOException.
 */
package pl.norririo.framework.user_suggestions.networking

import java.io.File
import java.io.IOException
import pl.norririo.framework.user_suggestions.model.SubmitItemRequest
import pl.norririo.framework.user_suggestions.model.SubmitItemResponse

interface SubmitItemNetwork {
    @Throws(IOException::class)
    fun send(request: SubmitItemRequest, file: File?): SubmitItemResponse
}
