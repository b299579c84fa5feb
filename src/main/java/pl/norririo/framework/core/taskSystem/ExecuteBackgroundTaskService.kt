/*
 * Runs the background tasks named in start intents one at a time on an IO coroutine tied to the
 * service lifecycle, reporting progress through the emitter. onStartCommand appends the tasks
 * chosen by pickTasks to a concurrent queue and starts the loop in executeServiceTasks only when
 * no loop is running, so later intents just extend the queue. Each task stays at the head of the
 * queue while executeTask runs it and is removed only afterwards, so a task that breaks execution
 * is still queued when the unfinished tasks are reported. A cancel extra stops the service
 * instead, and stopTaskService flags the current task as interrupted.
 */
package pl.norririo.framework.core.taskSystem

import android.content.Intent

import androidx.lifecycle.lifecycleScope

import java.net.UnknownHostException
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue

import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core.extensions.checkInternetConnection
import pl.norririo.framework.core.extensions.getServiceTaskWeight
import pl.norririo.library.mvvm.architecture.error.NoInternetException
import pl.norririo.library.mvvm.architecture.error.RequestFailure

abstract class ExecuteBackgroundTaskService : GatherBackgroundTaskService() {
    /**
     * True from the first launch of the loop until that loop ends, where it is reset to false.
     */
    private var serviceStarted = false

    private val tasksQueue: Queue<BackgroundTask> = ConcurrentLinkedQueue()
    /**
     * Holds the task most recently handed to executeTask; stopTaskService marks it interrupted.
     */
    protected var currentTask: BackgroundTask? = null

    abstract val emitter: TaskEmitter
    /**
     * When true, onTaskRemoved stops the service once the app's task is removed.
     */
    open val removeWithApplication = true

    open val baseTaskReceiver: (TaskState) -> Unit =  {
            emitter.pushTaskState(it)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.extras?.let { extras ->
            if(extras.getServiceTaskWeight(ServiceTaskConstants.CANCEL) > 0){
                stopTaskService()
                emitter.pushServiceState(  TaskServiceState.IDLE)
                return START_NOT_STICKY
            }
            // Tasks are appended, so tasks from several intents accumulate in one queue.
            pickTasks(extras).let { tasksQueue.addAll(it) }

            if (!serviceStarted) {
                executeServiceTasks()
                serviceStarted = true
            } else {
                emitter.pushServiceState(TaskServiceState.WORKING(tasksQueue.map { it.serviceTask }))
            }
            return START_STICKY_COMPATIBILITY
        }
        return super.onStartCommand(intent, flags, startId)
    }

    private fun executeServiceTasks() {
        var error: Throwable? = null

        // lifecycleScope is cancelled when the service is destroyed, and the isActive check then
        // ends the loop.
        lifecycleScope.launch(DispatcherProvider.IO) {
            while (tasksQueue.isNotEmpty()) {
                emitter.pushServiceState(TaskServiceState.WORKING(tasksQueue.map { it.serviceTask }))
                // peek keeps the task at the head while it runs, so it is part of each WORKING
                // list pushed above.
                val taskToExecute = tasksQueue.peek()

                if (!isActive) break
                try {
                    currentTask = taskToExecute
                    executeTask(taskToExecute)
                } catch (t: Throwable) {
                    t.printStackTrace()
                    // A task that breaks execution stops the whole queue
                    if (takeCareOfError(taskToExecute, t)) {
                        // A failure whose handler returns false is not recorded; that task is
                        // removed and the loop goes on.
                        error = t
                        break
                    }
                }
                tasksQueue.remove()
            }

            error?.let {
                onErrorInImportantTask(it)
            }
            // Example: queue [A, B, C] where B throws with breakExecutionIfFails true; A is
            // removed, the loop breaks with [B, C], ERROR is pushed, then two unfinished tasks are
            // logged and the service stops.
            serviceStarted = false
            if (tasksQueue.isEmpty())
                onTaskExecutedSuccessfully()
            else
                onSomeTasksFailed(tasksQueue.toList())
        }
    }

    open fun onErrorInImportantTask(t: Throwable){
        emitter.pushServiceState(
            TaskServiceState.ERROR(RequestFailure(t))
        )
    }

    open fun onSomeTasksFailed(unfinishedTasks: List<BackgroundTask>) {
        with(ServiceLogger) {
            log("Service unfinished ${unfinishedTasks.size} tasks")
            logTasks(unfinishedTasks)
        }
        stopTaskService()
    }

    open fun onTaskExecutedSuccessfully(){
        ServiceLogger.log("Service finished all tasks")
        emitter.pushServiceState(TaskServiceState.IDLE)
        stopTaskService()
    }

    /**
     * Both branches run the task the same way; a task that needs internet is first checked, and
     * without a connection an ERROR with code 503 is pushed and NoInternetException goes to
     * takeCareOfError.
     */
    open suspend fun executeTask(taskToExecute: BackgroundTask) {
        doBeforeExecution(taskToExecute)

        if (taskToExecute.needsInternetConnection) {
            if (!checkInternetConnection()) {
                emitter.pushServiceState(TaskServiceState.ERROR(RequestFailure(UnknownHostException()), 503))
                throw NoInternetException(this)
            }

            taskToExecute.execute(baseTaskReceiver) {
                emitter.pushServiceState(it)
            }
        } else {
            taskToExecute.execute(baseTaskReceiver) {
                emitter.pushServiceState(it)
            }
        }
    }

    open fun doBeforeExecution(task: BackgroundTask) {}
    /**
     * The task handles its own error first; its breakExecutionIfFails flag decides whether the
     * queue stops.
     */
    open fun takeCareOfError(task: BackgroundTask, throwable: Throwable): Boolean {
        task.doOnError(throwable)
        return task.breakExecutionIfFails
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        if(removeWithApplication) stopTaskService()
    }

    override fun stopTaskService() {
        ServiceLogger.log("Service is stoping")
        currentTask?.interrupted = true
        // Pushes an empty-titled state with showInProgressBar false to the relay before the
        // service stops.
        emitter.taskStateRelay.pushToRelay(TaskState("").apply { showInProgressBar = false })
        stopSelf()
    }


}
