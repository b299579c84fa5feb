/*
 * Shows or hides one error text in the game layout according to the latest location state. After
 * the view state is restored, it observes location with a fast request and the shared permissions
 * instance, inside a scope tied to creation. Each emitted state either clears and hides the text
 * or shows a message for the failure.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.error

import android.os.Bundle
import android.view.View.GONE
import android.view.View.VISIBLE

import android.view.View
import android.widget.TextView

import pl.norririo.framework.core_treespot_framework.baseFragment.ArgumentProcessorFragment
import pl.norririo.framework.treespot_quest_framework.R
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base.fastLocationRequest
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base.scopeWhenCreated
import pl.norririo.library.coroutineLocation.provider.observeLocation
import pl.norririo.library.coroutineLocation.state.LocationState
import pl.norririo.library.coroutinePermission.CoroutinePermissions

class ErrorInfoFragment : ArgumentProcessorFragment() {

    override val layoutId: Int = R.layout.fragment_game_error

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        scopeWhenCreated {
            observeLocation(fastLocationRequest, CoroutinePermissions.instance) {
                // The when checks four LocationState subtypes, and any other state leaves the text
                // as it was.
                when(it) {
                    is LocationState.Success -> {
                        // On success the text is hidden and also emptied, so no stale failure
                        // message stays in the view.
                        view!!.error_text.visibility = GONE
                        view!!.error_text.text = ""
                    }

                    is LocationState.LocationDisabled -> {
                        view!!.error_text.visibility = VISIBLE
                        view!!.error_text.text = getString(R.string.msg_location_disabled)
                    }
                    is LocationState.NoPermission -> {
                        view!!.error_text.visibility = VISIBLE
                        view!!.error_text.text = getString(R.string.msg_location_permission_denied)
                    }
                    is LocationState.NoLocation -> {
                        view!!.error_text.visibility = VISIBLE
                        view!!.error_text.text = getString(R.string.msg_location_error)
                    }
                }
            }
        }

    }
}

/**
 * Runs findViewById on every access rather than caching the view, so each branch above looks it up
 * twice.
 */
private val View.error_text: TextView
    get() = findViewById(R.id.error_text)
