/*
 * Hosts the quest info panel over the map: the owner pushes a quest state with a position, or only
 * a distance, and each call goes to a binder built on the view present at that moment. Pressing
 * start_game calls whatever start listener is then set.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.map_info

import android.os.Bundle
import android.view.View
import com.google.android.gms.maps.model.LatLng
import pl.norririo.framework.core_treespot_framework.baseFragment.ArgumentProcessorFragment
import pl.norririo.framework.treespot_quest_framework.R
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.manager.QuestState
import pl.norririo.library.view_utils_library.onClick

open class QuestMapInfoFragment : ArgumentProcessorFragment() {

    override val layoutId = R.layout.fragment_quest_info

    open protected val questMapInfoBinder: BaseQuestMapInfoBinder
        // the current view's, as a view made again has other children; between views, one that shows nothing
        get() = BaseQuestMapInfoBinder(view ?: View(requireContext()), requireContext())

    var onStartGameListener:(() -> Unit)? = null

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Wired after view state restore so each new view gets its handler, and the listener is
        // read on every click, so it may be set or cleared later.
        view?.findViewById<View?>(R.id.start_game)?.onClick {
            onStartGameListener?.invoke()
        }
    }

    fun rebind(questState: QuestState, position:LatLng) {
        questMapInfoBinder.bind(questState, position)
    }
    fun rebindDistance(distance: Int) {
        questMapInfoBinder.rebindDistance(distance)
    }

}
