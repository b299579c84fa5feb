/*
 * Fills a quest's map info panel from a QuestState and a start position: it picks the headline
 * text, shows the navigate or start view, and aims navigation at that position. bind handles state
 * and position, while distance is updated separately through rebindDistance. Each view lookup may
 * be null, so a layout without one of these ids just skips that part.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.map_info

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import com.google.android.gms.maps.model.LatLng
import pl.norririo.framework.core.extensions.startGoogleMapNavigation
import pl.norririo.framework.treespot_quest_framework.R
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.manager.QuestState
import pl.norririo.library.units.distance.meters
import pl.norririo.library.view_utils_library.onClick

open class BaseQuestMapInfoBinder(
    itemView: View,
    val context: Context
) {
    private var position: LatLng? = null

    private val navigateToStart: View? = itemView.findViewById(R.id.navigate_to_start)
    private val startGame: View? = itemView.findViewById(R.id.start_game)

    private val infoText: TextView? = itemView.findViewById(R.id.title)
    private val distance: TextView? = itemView.findViewById(R.id.distance)

    fun bind(state: QuestState, position: LatLng) {
        this.position = position

        bindInfoText(state)
        bindButtons(state, position)
    }

    open fun rebindDistance(distance: Int) {
        bindDistance(distance)
    }

    protected open fun bindInfoText(state: QuestState) {
        // WAITING_FOR_START is matched by equality and READY_TO_PLAY by type; any state matching
        // neither falls through to the go-to-game-location message.
        if (state == QuestState.WAITING_FOR_START)
            infoText?.text = context.getString(R.string.msg_quest_go_to_start)
        else if (state is QuestState.READY_TO_PLAY) {
            infoText?.text = context.getString(R.string.msg_quest_arrived_at_start)

        } else {
            infoText?.text = context.getString(R.string.msg_quest_go_to_game_location)
        }
    }

    protected open fun bindButtons(state: QuestState, position: LatLng) {
        // The two views are toggled independently: navigation shows only in WAITING_FOR_START,
        // start game only for READY_TO_PLAY, and a state matching neither check hides both.
        if (state == QuestState.WAITING_FOR_START)
            navigateToStart?.isVisible = true
        else navigateToStart?.isVisible = false

        if (state is QuestState.READY_TO_PLAY) {
            startGame?.isVisible = true
        } else startGame?.isVisible = false

        // The listener is replaced on every bind and captures this call's position, so a tap
        // navigates to the most recently bound start point, converted to the navigation library's
        // LatLng type.
        navigateToStart?.onClick {
            context.startGoogleMapNavigation(
                pl.norririo.library.latLngAlt.LatLng.create(position.latitude, position.longitude)
            )
        }
    }

    protected open fun bindDistance(distanceValue: Int) {
        // Zero is treated as not yet known and shows the unknown-distance string; any other value
        // is formatted as meters through toStringKmMetres.
        if (distanceValue == 0) distance?.text = context.getString(R.string.unknown_distance)
        else distance?.text = distanceValue.meters.toStringKmMetres()
    }
}
