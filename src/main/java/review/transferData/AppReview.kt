/*
 * Carries one app review record, in which comment and email are nullable.
 */
package review.transferData

data class AppReview(
    val app_id: String,
    val app_version: String,
    val is_positive: Boolean,
    val origin: String,
    val comment: String?,
    val email: String?
)
