/*
 * Holds a submission reply: a required status string plus an optional code and message.
 */
package pl.norririo.framework.user_suggestions.model

data class SubmitItemResponse(
        val status: String,
        val code: Int? = null,
        val message: Errors? = null
)
