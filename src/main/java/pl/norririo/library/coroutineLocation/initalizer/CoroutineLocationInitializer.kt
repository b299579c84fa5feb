package pl.norririo.library.coroutineLocation.initalizer

import android.content.Context
import androidx.startup.Initializer
import pl.norririo.library.coroutineLocation.session.SessionManager

/**
 * Hands the app's context to the library when the app starts (androidx.startup, declared in the manifest).
 */
class CoroutineLocationInitializer : Initializer<SessionManager> {

    override fun create(context: Context): SessionManager {
        SessionManager.appContext = context.applicationContext
        return SessionManager
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
