package pl.norririo.library.coroutinePermission

/**
 * The answer to a permission request made before (e.g. before the activity was recreated) and not yet read.
 */
enum class PermissionRequestState {
    ACCEPTED,
    DENIED,
    NO_REQUEST_PENDING
}
