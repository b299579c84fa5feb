/*
 * Foreground service that keeps navigation alive under a location-type foreground notification.
 * Callers go through startService and stopService in the companion. The first onStartCommand
 * promotes the service to the foreground, and every start sets the running flag that
 * isServiceRunning reports. onDestroy removes the notification and clears that flag.
 */
package pl.norririo.treespot.appGuide.trip.detail.navigation.foregroundService

import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleService
import pl.norririo.treespot.application_core.extensions.startForegroundCompat

class NavigationService : LifecycleService() {

    private var isInitialized = false

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // Only the first start of each instance builds the notification and enters the foreground.
        // Later starts reuse it.
        if (!isInitialized) {
            initService()
            isInitialized = true
        }
        isRunning = true
        // With START_NOT_STICKY, the system does not restart the service after killing its
        // process.
        return START_NOT_STICKY
    }

    private fun initService() {

        val notification = NavigationNotification(this).getNotification()

        startForegroundCompat(
            this, NavigationNotification.notificationId,
            notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        stopForeground(true)
        isRunning = false
    }

    companion object {
        /**
         * Process-wide flag that is not tied to any one instance. It is set on every start and
         * cleared only in onDestroy.
         */
        private var isRunning = false

        fun isServiceRunning() = isRunning

        fun startService(context: Context) {
            ContextCompat.startForegroundService(
                context, Intent(
                    context,
                    NavigationService::class.java
                )
            )
        }

        fun stopService(context: Context) {
            context.stopService(
                Intent(
                    context,
                    NavigationService::class.java
                )
            )
        }
    }
}
