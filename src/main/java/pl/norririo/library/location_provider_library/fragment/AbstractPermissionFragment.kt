/*
 * Base fragment that gives permission consumers a lazily built permission manager and a non-null
 * context.
 */
package pl.norririo.library.location_provider_library.fragment

import android.content.Context

import androidx.fragment.app.Fragment

import pl.norririo.library.location_provider_library.permission.PermissionManager
import pl.norririo.library.location_provider_library.permission.PermissionManagerProvider

abstract class AbstractPermissionFragment : Fragment(), PermissionManagerProvider {

    /**
     * Built from the host activity on first access, which throws before the fragment is attached.
     */
    val permissionRxManager: PermissionManager by lazy {
        PermissionManager(activity!!)
    }

    override val permissionManager: PermissionManager
        get() = permissionRxManager

    override val activityContext: Context
        get() = requireContext()

    /**
     * Throws instead of returning null when the fragment is detached.
     */
    override fun getContext(): Context {
        return super.getContext()!!
    }
}
