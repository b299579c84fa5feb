/*
 * Starts ExecuteBackgroundTaskService through Robolectric with a bundle that names two of three
 * jobs. It checks which tasks run, in what order, and what progress they report. JobService offers
 * a RecordingTask for every Job. Each task reports 50 for its key and then adds the key to the
 * shared executed list. The test subscribes to BackgroundTaskEmitter's task and service-state
 * streams before starting the service, then waits on a latch until IDLE follows a WORKING state.
 */
package pl.norririo.framework.core.taskSystem

import android.app.Application
import android.content.Intent
import android.os.Bundle
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.parcelize.Parcelize
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import pl.norririo.framework.core.extensions.putServiceTask

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TaskServiceTest {

    @Parcelize
    enum class Job(override val key: String, override val type: TaskType) : ServiceTask {
        PHOTOS("photos", TaskType.OFFLINE_PHOTOS), MAP("map", TaskType.MAP), DATABASE("database", TaskType.DATABASE)
    }

    /**
     * Reports progress before recording, so the progress order and the executed order both reflect
     * the run order.
     */
    class RecordingTask(job: Job) : BackgroundTask(job) {
        override suspend fun doExecute(receiver: (TaskState) -> Unit, errorReceiver: (TaskServiceState.ERROR) -> Unit) {
            receiver(TaskState(serviceTask.key, 50))
            executed += serviceTask.key
        }
    }

    class JobService : ExecuteBackgroundTaskService() {
        override val emitter: TaskEmitter = TaskEmitter.BackgroundTaskEmitter
        override fun loadTaskList(extras: Bundle): List<BackgroundTask> = Job.values().map(::RecordingTask)
    }

    companion object {
        /**
         * Kept in the companion because the service builds its tasks itself and the test cannot
         * pass them a list.
         */
        val executed = CopyOnWriteArrayList<String>()
    }

    @Test
    fun `runs the tasks named in the bundle, weightiest first, and reports their progress`() {
        val progress = CopyOnWriteArrayList<String>()
        val states = CopyOnWriteArrayList<TaskServiceState>()
        val idle = CountDownLatch(1)
        val emitter = TaskEmitter.BackgroundTaskEmitter
        val taskStates = emitter.emitter.subscribe { progress += "${it.message} ${it.progress}" }
        val serviceStates = emitter.observeServiceState.subscribe {
            states += it
            // The latch opens only once a WORKING state has been seen, so an IDLE reported before
            // the work began does not end the wait early.
            if (it == TaskServiceState.IDLE && states.any { s -> s is TaskServiceState.WORKING }) idle.countDown()
        }
        // DATABASE gets 2 and PHOTOS 1, and the higher number is expected to run first. MAP is
        // absent from the bundle and must not run.
        val extras = Bundle().putServiceTask(Job.DATABASE, 2).putServiceTask(Job.PHOTOS, 1)

        Robolectric.buildService(JobService::class.java, Intent(RuntimeEnvironment.getApplication(), JobService::class.java).putExtras(extras))
            .create().startCommand(0, 1)

        assertTrue(idle.await(10, TimeUnit.SECONDS))
        taskStates.dispose()
        serviceStates.dispose()
        assertEquals(listOf("database", "photos"), executed)
        // Filtering on the 50 suffix keeps only the tasks' own reports and drops any other
        // progress messages.
        assertEquals(listOf("database 50", "photos 50"), progress.filter { it.endsWith("50") })
        assertEquals(listOf(Job.DATABASE, Job.PHOTOS), (states.first { it is TaskServiceState.WORKING } as TaskServiceState.WORKING).tasks)
    }
}
