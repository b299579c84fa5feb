/*
 * Lets a component supply its context and a permission manager, which may be absent.
 */
package pl.norririo.library.location_provider_library.permission

import android.content.Context

interface PermissionManagerProvider {
    val activityContext: Context

    val permissionManager: PermissionManager?
}
