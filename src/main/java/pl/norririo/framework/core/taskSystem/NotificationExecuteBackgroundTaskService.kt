/*
 * A foreground service shows the progress of background tasks in one ongoing notification. When it
 * is started with extras, it promotes itself to the foreground and reads the cancel and retry
 * flags from the extras. It then subscribes to the emitter's task-state stream and redraws the
 * progress bar, the cancel button and the text on each state. Errors caught in takeCareOfError are
 * pushed back into that same stream. A single lazily created builder is mutated in place and
 * rebuilt for every notify.
 */
package pl.norririo.framework.core.taskSystem

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.graphics.Color
import androidx.core.app.NotificationCompat
import io.reactivex.disposables.Disposable
import pl.norririo.framework.core.extensions.getServiceTaskWeight
import pl.norririo.library.android_utils_library.notificationManager
import pl.norririo.library.mvvm.architecture.error.NoInternetException

abstract class NotificationExecuteBackgroundTaskService : ExecuteBackgroundTaskService() {

    /**
     * This is a configurable id of the update notification
     */
    abstract val UPDATE_NOTIFICATION_ID: Int

    abstract val channelName: String

    /**
     * Assigning a new subscription disposes the previous one, so repeated onStartCommand calls
     * leave only one active subscriber on the task stream.
     */
    private var taskDisposable: Disposable? = null
        set(value) {
            field?.dispose()
            field = value
        }

    open val defaultErrorTask: TaskState = errorTask

    open val BACKGROUND_CHANNEL_ID = "backgroundChannelId"

    abstract val notificationProvider: (channelId: String) -> NotificationCompat.Builder

    /**
     * Created on first access, which also registers the channel on API 26 and above; every later
     * state update mutates this same instance.
     */
    private val builder: NotificationCompat.Builder by lazy {
        notificationProvider(createChannelId()).apply {
            prepareNotification(this)
        }
    }

    private fun getThisIntent() = Intent(this, this::class.java)

    /**
     * Below API 26 there are no channels, so low priority and silence are set on the builder
     * itself; setOnlyAlertOnce stops repeated notify calls from alerting again.
     */
    private fun prepareNotification(builder: NotificationCompat.Builder) = builder.apply {
        setOnlyAlertOnce(true)
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            priority = NotificationCompat.PRIORITY_LOW
            setSound(null)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        // Without extras the base class handles the start alone, with no foreground promotion and
        // no subscription.
        val extras = intent?.extras ?: return super.onStartCommand(intent, flags, startId)

        // Promotion happens before the cancel check, so even a cancel request first puts the
        // service in the foreground.
        startForeground(UPDATE_NOTIFICATION_ID, builder.build())

        // Cancel takes precedence over retry: the service stops, its notification is removed, and
        // START_NOT_STICKY keeps the system from recreating it.
        if(extras.getServiceTaskWeight(ServiceTaskConstants.CANCEL) > 0) {
            stopTaskService()
            notificationManager.cancel(UPDATE_NOTIFICATION_ID)
            return START_NOT_STICKY
        }

        if(extras.getServiceTaskWeight(ServiceTaskConstants.RETRY) > 0) {
            emitter.pushTaskState(TaskStateProvider.getRetryTask(this))
        }
        taskDisposable = emitter.emitter.subscribe {
            onTaskChanged(task = it, builder = builder)
        }

        return super.onStartCommand(intent, flags, startId)
    }

    open fun onTaskChanged(task: TaskState, builder: NotificationCompat.Builder) {
        // A state with showInProgressBar false leaves the whole notification untouched, including
        // its text and buttons.
        if(!task.showInProgressBar) return
        if(task.indeterminate) {
            // Indeterminate shows an animated bar; otherwise progress is read against a maximum of
            // 100, so progress 40 fills 40 of 100.
            builder.setProgress(1, 1, true)
        } else {
            builder.setProgress(100, task.progress, false)
        }

        if(task.showCancelButton)
            createCancelButton(this, builder, getThisIntent(), UPDATE_NOTIFICATION_ID)
        else
            removeCancelButton(this, builder, getThisIntent(), UPDATE_NOTIFICATION_ID)

        ServiceLogger.log("Updating message with ${task.message}")
        builder.setContentText(task.message)

        // A failing notify is swallowed, so one rejected update does not end the subscription.
        runCatching {
            notificationManager.notify(UPDATE_NOTIFICATION_ID, builder.build())
        }
    }

    override fun onSomeTasksFailed(unfinishedTasks: List<BackgroundTask>) {
        super.onSomeTasksFailed(unfinishedTasks)

        // If any failed task has breakExecutionIfFails, a try-again button is added and the
        // service stays up; otherwise it stops. For example, three failed tasks with the flag on
        // only one still get the button.
        if (unfinishedTasks.any { it.breakExecutionIfFails }) {
            ServiceLogger.log("Error. Creating retry button")
            createTryAgainButton(this, unfinishedTasks, builder, getThisIntent(), UPDATE_NOTIFICATION_ID)
        } else {
            stopTaskService()
        }
    }


    /**
     * On API 26 and above, registers a silent channel with IMPORTANCE_NONE, no vibration and no
     * lights; older versions only return BACKGROUND_CHANNEL_ID.
     */
    private fun createChannelId(): String {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                BACKGROUND_CHANNEL_ID,
                channelName,
                NotificationManager.IMPORTANCE_NONE
            ).apply {
                setSound(null, null)
                enableVibration(false)
                enableLights(false)
                lightColor = Color.BLUE
                lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            }
            val service = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            service.createNotificationChannel(channel)
        }

        return BACKGROUND_CHANNEL_ID
    }

    override fun takeCareOfError(task: BackgroundTask, throwable: Throwable): Boolean {
        println("ERROR OCCURED IN SERVICE $throwable")
        // A NoInternetException maps to the no-internet state only when the task needs internet;
        // every other case pushes defaultErrorTask, and the base class decides the return value.
        if(throwable is NoInternetException && task.needsInternetConnection)
            emitter.pushTaskState(TaskStateProvider.noInternetErrorTask(this))
        else
            emitter.pushTaskState(defaultErrorTask)
        return super.takeCareOfError(task, throwable)
    }

    override fun stopTaskService() {
        super.stopTaskService()
        // Passing true also removes the ongoing notification.
        stopForeground(true)
    }

    companion object : NotificationCreatorHelper()
}
