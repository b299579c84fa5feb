package pl.norririo.library.android_utils_library

import android.app.NotificationManager
import android.content.Context

/**
 * The system's notification manager, see [notificationManager].
 */
fun getNotificationManager(context: Context): NotificationManager = context.notificationManager
