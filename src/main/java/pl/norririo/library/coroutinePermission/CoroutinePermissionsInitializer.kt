package pl.norririo.library.coroutinePermission

import android.app.Application
import android.content.Context
import androidx.startup.Initializer

/**
 * Sets up [CoroutinePermissions.instance] when the app starts (androidx.startup, declared in the manifest).
 */
class CoroutinePermissionsInitializer : Initializer<CoroutinePermissions> {

    override fun create(context: Context): CoroutinePermissions {
        CoroutinePermissions.init(context.applicationContext as Application)
        return CoroutinePermissions
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
