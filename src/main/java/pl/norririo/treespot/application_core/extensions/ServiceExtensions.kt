/*
 * Starts a service in the foreground. The foreground service type is passed only on Android Q (API
 * 29) and later, where the three-argument startForeground exists; on older versions the type is
 * ignored.
 */
package pl.norririo.treespot.application_core.extensions

import android.app.Notification
import android.app.Service
import android.os.Build

fun startForegroundCompat(service: Service, id: Int, notification: Notification, foregroundServiceType: Int) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        service.startForeground(id, notification, foregroundServiceType)
    } else {
        service.startForeground(id, notification)
    }
}
