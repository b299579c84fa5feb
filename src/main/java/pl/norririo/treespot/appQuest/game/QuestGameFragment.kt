/*
 * Runs the quest game screen on top of the framework's abstract quest game fragment, supplying its
 * layout, view model, game dialog, description panel and a map port. Every map port call is
 * forwarded to a child QuestMapFragment, which onViewStateRestored creates or recovers, so the
 * port works only after that callback. When a quest finishes, the quest id goes to
 * GamesPreferences.addGameToSend and an end dialog is shown. onAttachFragment then connects that
 * dialog's buttons to finishing the activity.
 */
package pl.norririo.treespot.appQuest.game

import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.google.android.gms.maps.model.LatLng
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.AbstractQuestGameFragment
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.HelpType
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.description_panel.AbstractQuestDescriptionFragment
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog.AbstractGameDialog
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog.DialogType
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.manager.QuestState
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.map.QuestMapPort
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.screen.quest.AbstractQuestViewModel
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.screen.quest.user_profile.send_game.GamesPreferences
import pl.norririo.framework.treespot_quest_framework.entities.Quest
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlay
import pl.norririo.framework.treespot_quest_framework.extensions.putQuestId
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.questCommon.quest.QuestId

class QuestGameFragment:AbstractQuestGameFragment(){

    /**
     * Set only in onViewStateRestored; as a lateinit property, reading it earlier throws
     * UninitializedPropertyAccessException, and every questMapPort member reads it.
     */
    private lateinit var mapFragment:QuestMapFragment
    override var descriptionFragment: AbstractQuestDescriptionFragment = DescriptionFragment()
    /**
     * Lazy, so the view model is fetched on first use, and it is scoped to this fragment through
     * ViewModelProviders.of(this), which keeps the same instance across configuration changes.
     */
    override val questViewModel: AbstractQuestViewModel by lazy{
        ViewModelProviders.of(this).get(QuestGameDetailViewModel::class.java)
    }
    override val layoutId: Int
        get() = R.layout.fragment_main_quest_game
    override val gameDialog: AbstractGameDialog = GameDialog()
    /**
     * A pure adapter: each member delegates straight to mapFragment and holds no state of its own.
     */
    override val questMapPort: QuestMapPort = object : QuestMapPort {
        override fun moveCamera(position: LatLng) {
            mapFragment.moveCamera(position)
        }
        override fun addStartMarker(latLng: LatLng) {
            mapFragment.addStartMarker(latLng)
        }
        override fun rebind(quest: Quest, questState: QuestState) {
            mapFragment.rebind(quest, questState)
        }
        override fun translateMapButtons(translate: Int) {
            mapFragment.translateMapButtons(translate)
        }
        override fun setHelpListener(helpType: HelpType) {
            mapFragment.setHelpListener(helpType)
        }
        override fun rebindPois(quest: Quest, visited: List<QuestGame>, currentGame: QuestGame, displayMarker: Boolean) {
            mapFragment.rebindPois(quest, visited, currentGame, displayMarker)
        }
        // Has no backing field; both get and set read or write mapFragment's own dialogAction.
        override var dialogAction: ((DialogType) -> Unit)?
            set(value){
                mapFragment.dialogAction = value
            }
            get(){
               return  mapFragment.dialogAction
            }
        override fun onAreaChanged(show: Boolean, center: LatLng?, radius: Int) {
            mapFragment.onAreaChanged(show,center, radius )
        }

    }
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // On a fresh start a new map fragment is put into the container. After recreation the
        // fragment manager has already restored the child, so it is looked up instead, and no
        // second map instance is added.
        if(savedInstanceState == null){
            mapFragment = QuestMapFragment()
            childFragmentManager.beginTransaction().replace(R.id.map_fragment_container,mapFragment).commit()
        } else{
            // The cast requires the container to hold a QuestMapFragment; a null result here would
            // throw on the non-null cast.
            mapFragment = childFragmentManager.findFragmentById(R.id.map_fragment_container) as QuestMapFragment
        }
        // Keep the content below the status bar
        view?.setOnApplyWindowInsetsListener { _, insets ->
            view?.let {
                // Assumes the parent gives this view margin layout params.
                val lp = it.layoutParams as ViewGroup.MarginLayoutParams
                // A 24 px status bar inset, for example, gives a 24 px top margin, pushing the
                // content just below the bar.
                lp.topMargin = insets.systemWindowInsetTop
                it.layoutParams = lp
            }
            // The listener hands back the same insets without consuming them.
            insets
        }
    }

    override fun onQuestFinished(quest: Quest) {
        GamesPreferences().addGameToSend(quest.id.toString())
        val questEndDialog =  QuestEndGameDialog()
        val args = Bundle()
        // The quest id travels in the arguments bundle, so the dialog can be recreated from it by
        // the fragment manager.
        args.putQuestId(quest.id)
        questEndDialog.arguments = args
        questEndDialog.show(childFragmentManager,"quest_end_dialog")
    }

    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        // Lambdas are not saved with the dialog, so they are reattached on every attach, including
        // after recreation.
        if (childFragment is QuestEndGameDialog){
            childFragment.onCloseClick = { activity?.finish() }
            // Finishes the activity, then passes the value the dialog hands back, wrapped in a
            // QuestId, to QuestFinishedListener.
            childFragment.onSummaryClick = {
                activity?.finish()
                QuestFinishedListener.onQuestFinished(QuestId(it))
            }
        }
    }

    override fun onQuestLoaded(quest: Quest, questPlay: QuestPlay) {
        // After the base handling, description panel actions are routed into this fragment's
        // dialogAction with the flag set to true.
        super.onQuestLoaded(quest, questPlay)
        (descriptionFragment as DescriptionFragment).dialogAction = {
            this@QuestGameFragment.dialogAction(it,true)
        }
    }

    override fun onHelpTypeChanged(helpType: HelpType) {
        // descriptionFragment is a var of the abstract type, so this cast holds only while it
        // still is a DescriptionFragment.
        super.onHelpTypeChanged(helpType)
        (descriptionFragment as DescriptionFragment).setHelpListener(helpType)
    }
}
