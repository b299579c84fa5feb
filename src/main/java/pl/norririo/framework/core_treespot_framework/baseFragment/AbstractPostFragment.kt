/*
 * Base fragment that lets callers queue work against its lifecycle. Each override first runs the
 * superclass callback and then calls runAndClear on the matching FragmentTransmitter, so queued
 * work sees the state that callback set up. The transmitters are built lazily on first access, and
 * each is bound to this fragment. onDestroy runs the destroy transmitter before calling
 * clearAndDestroy on the other transmitters.
 */
package pl.norririo.framework.core_treespot_framework.baseFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import pl.norririo.framework.core.extensions.taskExists

abstract class AbstractPostFragment : ArgumentProcessorFragment() {

    open fun onNewIntentArrived(arguments: Bundle) {

    }

    val startTransmitter by lazy { FragmentTransmitter(this) }
    val onCreateViewTransmitter by lazy { FragmentTransmitter(this) }
    val onViewCreatedTransmitter by lazy { FragmentTransmitter(this) }
    val onViewStateRestoredTransmitter by lazy { FragmentTransmitter(this) }
    val onStopTransmitter by lazy { FragmentTransmitter(this) }
    val onDestroyTransmitter by lazy { FragmentTransmitter(this) }

    override fun onStart() {
        super.onStart()
        startTransmitter.runAndClear()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The superclass inflates layoutId here, so the transmitter runs after the view exists but
        // before the view is returned to the framework.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        onCreateViewTransmitter.runAndClear()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The superclass processes the arguments first, so the argument hooks have fired before
        // the queued view work runs.
        super.onViewCreated(view, savedInstanceState)
        onViewCreatedTransmitter.runAndClear()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        onViewStateRestoredTransmitter.runAndClear()
    }

    override fun onStop() {
        super.onStop()
        onStopTransmitter.runAndClear()
    }

    override fun onDestroy() {
        super.onDestroy()
        onDestroyTransmitter.runAndClear()
        onCreateViewTransmitter.clearAndDestroy()
        onViewCreatedTransmitter.clearAndDestroy()
        onStopTransmitter.clearAndDestroy()
        onViewStateRestoredTransmitter.clearAndDestroy()
        onDestroyTransmitter.clearAndDestroy()
    }

    fun taskExists(taskConstant: String, bundle: Bundle? = arguments): Boolean {
        // Reads the fragment's arguments unless another bundle is passed; a null bundle gives
        // false.
        return bundle?.taskExists(taskConstant) ?: false
    }

    /**
     * Does nothing when the context is null or is not an AppCompatActivity.
     */
    protected fun finishActivity() {
        (context as? AppCompatActivity)?.finish()
    }


}
