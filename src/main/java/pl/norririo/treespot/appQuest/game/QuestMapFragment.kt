/*
 * Shows a quest on a map and gives a game screen methods to mirror quest progress on it. Camera
 * moves from rebind, moveCamera and rebindPois all build their update through getCameraCreator at
 * defaultMapZoom. Game markers go to a lazily built PoiCreator, whose icon generator and info
 * window adapter are also lazy, so all three are first built when poiCreator is first read, which
 * needs an attached context and map view. The fragment also holds one area circle and one start
 * marker as mutable state, and routes the left button of child DialogManager dialogs to
 * dialogAction.
 */
package pl.norririo.treespot.appQuest.game

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageButton

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

import kotlinx.coroutines.withContext

import library.admistad.pl.map_library.CameraUpdate.CameraUpdateCreator
import library.admistad.pl.map_library.CameraUpdate.SafeCameraUpdate
import library.admistad.pl.map_library.CameraUpdate.safeUpdate
import library.admistad.pl.map_library.Clustering.AbstractClusterInfoAdapter
import library.admistad.pl.map_library.Clustering.IconGenerator
import library.admistad.pl.map_library.Clustering.IconStyle
import library.admistad.pl.map_library.Poi.PoiCreator

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base.scopeWhenCreated
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.HelpType
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog.DialogManager
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog.DialogType
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.manager.QuestState
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.map.QuestGameInfoWindowAdapter
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.map.QuestGameMarker
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.map.QuestMapIconGenerator
import pl.norririo.framework.treespot_quest_framework.entities.Quest
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame
import pl.norririo.framework.treespot_quest_framework.settings.AbstractQuestSettings
import pl.norririo.library.coroutineLocation.provider.getLastLocation
import pl.norririo.library.coroutineLocation.state.LocationState
import pl.norririo.library.coroutinePermission.CoroutinePermissions
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationButton
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationViewModel
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.getAttrColorRes
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appMap.BaseMapFragment
import pl.norririo.treespot.appQuest.R

class QuestMapFragment : BaseMapFragment() {


    override val baseMapLayoutId: Int = R.layout.quest_map_layout


    /**
     * Obtained through Koin's sharedViewModel, so the instance is scoped to the host activity and
     * shared with other fragments there rather than owned by this fragment.
     */
    private val userLocationViewModel: UserLocationViewModel by sharedViewModel()

    private val questSettings by inject<AbstractQuestSettings>()
    /**
     * Fragment tag under which the hint dialog is shown in childFragmentManager.
     */
    private val hintDialog: String = "hintDialog"

    override val defaultMapZoom: Float get() = questSettings.defaultZoom

    /**
     * textColor and textSize are only passed to QuestMapIconGenerator when it is built.
     */
    private val textColor = Color.WHITE

    private val textSize = 20
    /**
     * Lazy and context-bound: it is first built when createIconGenerator runs during poiCreator's
     * initialisation.
     */
    private val iconGenerator: QuestMapIconGenerator by lazy {
        QuestMapIconGenerator(requireContext(), questSettings, textColor, textSize)
    }

    /**
     * Sets the cluster style on the shared iconGenerator and returns that same instance, so the
     * style is kept by the object PoiCreator later uses.
     */
    private fun createIconGenerator(): IconGenerator<QuestGameMarker> {
        val builder = IconStyle.Builder(requireContext())
        builder.setClusterBackgroundColor(
            requireContext().getAttrColorRes(pl.norririo.framework.treespot_quest_framework.R.attr.colorAccent)
        )
        builder.setClusterStrokeColor(Color.BLACK)
        iconGenerator.iconStyle = builder.build()
        return iconGenerator
    }

    /**
     * Reading this property also initialises infoAdapter and iconGenerator, so it must not be
     * touched before the map view and context exist.
     */
    private val poiCreator: PoiCreator<QuestGameMarker> by lazy {
        PoiCreator<QuestGameMarker>(
            getMapView(),
            requireContext(),
            infoAdapter,
            10,
            onInfoWindowClickListener = QuestMapFragmentPoiCreatorClosure2x1,
            onMarkerClickListener = QuestMapFragmentPoiCreatorClosure2x2,
            iconGenerator = createIconGenerator()
        )
    }

    private val infoAdapter: AbstractClusterInfoAdapter<QuestGameMarker> by lazy {
        QuestGameInfoWindowAdapter(requireContext())
    }

    /**
     * Set by the owner, it receives the dialog type when a child DialogManager's left button is
     * pressed; while it is null the press does nothing here.
     */
    var dialogAction: ((DialogType) -> Unit)? = null

    /**
     * circle and startMarker are the only map shapes this fragment removes or updates itself;
     * poiCreator manages the game markers.
     */
    private var circle: Circle? = null
    private var startMarker: Marker? = null
    /**
     * True once a circle has been requested for the current area, so repeated show calls move the
     * existing circle instead of adding another one.
     */
    private var wasCreated = false


    /**
     * The offset is given in dp and converted with dip, then applied to all three buttons; a
     * button missing from the view is skipped by the safe calls.
     */
    fun translateMapButtons(translate: Int) {
        getView()?.findViewById<View>(R.id.location_button)?.translationY = dip(translate).toFloat()
        getView()?.findViewById<View>(R.id.map_hint_button)?.translationY = dip(translate).toFloat()
        getView()?.findViewById<View>(R.id.map_layer_button)?.translationY = dip(translate).toFloat()

    }


    /**
     * Runs for every child fragment, including the hint dialog from setHelpListener and any dialog
     * restored by the fragment manager, so listeners are wired again after recreation. The left
     * button is only wired when the dialog reports a non-null dialog type.
     */
    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        if (childFragment is DialogManager) {
            val dialogTemp = childFragment.getType()?.dialogType
            dialogTemp?.let {
                childFragment.leftButtonListener = {
                    dialogAction?.invoke(dialogTemp)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onMapContentReady()
        scopeWhenCreated {
            // The main-thread work runs only when the last location is LocationState.Success; any
            // other location state leaves this block without effect.
            if (getLastLocation(CoroutinePermissions.instance) is LocationState.Success) {
                withContext(DispatcherProvider.main, QuestMapFragmentOnViewCreatedClosure1x1(this@QuestMapFragment))
            }
        }
        setupUserLocation()
    }


    // Camera updates are only supported when Google Play services are available.
    private fun getDefaultUpdate(position: LatLng): SafeCameraUpdate {
        if (!TreespotApplication.isGoogleApiAvailable()) {
            throw RuntimeException()
        }
        return SafeCameraUpdate.createFromSafe(CameraUpdateFactory.newLatLngZoom(position, defaultMapZoom))
    }


    /**
     * With a null position the creator falls back to the first element of
     * TreespotApplication.latLngToZoom.
     */
    private fun getCameraCreator(latLng: LatLng?): CameraUpdateCreator {
        return CameraUpdateCreator(getDefaultUpdate(latLng ?: TreespotApplication.latLngToZoom.first))
    }

    /**
     * Positions the view model first and then binds the location button, which requires the view
     * to exist, hence the call from onViewCreated.
     */
    private fun setupUserLocation() {
        with(userLocationViewModel) {
            prepareUserLocationPosition(this)
            val btn = requireView().findViewById<UserLocationButton>(R.id.location_button)
            prepareUserLocationButton(btn, userLocationViewModel)
        }
    }


    /**
     * Only MOVE_TO_START shows the hint button; NONE, SHOW_MARKER and MOVE_TO_GAME all hide it.
     */
    fun setHelpListener(helpType: HelpType) {
        when (helpType) {
            HelpType.NONE -> {
                (getView()?.findViewById<ImageButton>(R.id.map_hint_button))?.hideView()
            }

            HelpType.MOVE_TO_START -> {
                (getView()?.findViewById<ImageButton>(R.id.map_hint_button))?.showView()
                (getView()?.findViewById<ImageButton>(R.id.map_hint_button))?.onClick {
                    // The dialog is built from questSettings.MOVE_TO_START and its left button is
                    // wired later by onAttachFragment.
                    val dialog =
                        DialogManager.init(questSettings.MOVE_TO_START)
                    dialog.show(childFragmentManager, hintDialog)
                }
            }

            HelpType.SHOW_MARKER -> {
                (getView()?.findViewById<ImageButton>(R.id.map_hint_button))?.hideView()
            }

            HelpType.MOVE_TO_GAME -> {
                (getView()?.findViewById<ImageButton>(R.id.map_hint_button))?.hideView()
            }
        }
    }

    /**
     * WAITING_FOR_START is compared by equality while READY_TO_PLAY is matched by type, because
     * only the latter carries helpUsed and gameActivated.
     */
    fun rebind(quest: Quest, questState: QuestState) {
        with(questState) {
            // Centres on the quest's own position, passing false as the second safeUpdate
            // argument; a quest without a position leaves the camera untouched.
            if (this == QuestState.WAITING_FOR_START) {
                quest.position?.also { pos ->
                    getMapView().runOnMap {
                        it.safeUpdate(
                            getCameraCreator(quest.position).getCameraUpdate(
                                defaultMapZoom,
                                pos
                            ),
                            false
                        )
                    }
                }
            } else if (this is QuestState.READY_TO_PLAY) {
                // Only after help was used does the camera move, to the activated game's position,
                // passing true to safeUpdate; the creator is still built from the quest position.
                if (this.helpUsed)
                    this.gameActivated.position?.let { pos ->
                        getMapView().runOnMap {
                            it.safeUpdate(
                                getCameraCreator(quest.position).getCameraUpdate(
                                    defaultMapZoom,
                                    pos
                                ),
                                true
                            )
                        }
                    }
            }
        }

    }

    /**
     * Always builds the creator from the application's default position, so only the target
     * position varies between calls.
     */
    fun moveCamera(position: LatLng) {
        getMapView().runOnMap {
            it.safeUpdate(
                getCameraCreator(TreespotApplication.latLngToZoom.first).getCameraUpdate(defaultMapZoom, position),
                false
            )
        }
    }


    fun rebindPois(
        quest: Quest,
        visited: List<QuestGame>,
        currentGame: QuestGame,
        displayMarker: Boolean

    ) {
        // Visited games are flagged true and the current game false; the current game is appended
        // and focused only when displayMarker is set, so with displayMarker false and no visited
        // games the item list is empty.
        val clusterQuestGameMarkers = visited.map { QuestGameMarker(it, true) }.toMutableList()
        if (displayMarker) {
            clusterQuestGameMarkers += QuestGameMarker(currentGame, false)
            currentGame.position?.let { position ->
                getMapView().runOnMap {
                    it.safeUpdate(
                        getCameraCreator(quest.position).getCameraUpdate(
                            defaultMapZoom,
                            position
                        ),
                        true
                    )
                }
            }
        }
        // The cluster manager step runs before the new item list is assigned.
        poiCreator.runOnClusterManager(QuestMapFragmentRebindPoisClosure3)
        poiCreator.items = clusterQuestGameMarkers
    }

    /**
     * The circle is added inside runOnMap while wasCreated is set right away, so later calls take
     * the update branch even before circle holds a value.
     */
    fun onAreaChanged(show: Boolean, center: LatLng?, radius: Int) {
        if (show) {
            // The first show with a non-null center builds the circle from the quest settings'
            // stroke and fill color resources with a 5 pixel stroke width and the radius in
            // metres.
            if (center != null && wasCreated.not()) {
                wasCreated = true
                val options = CircleOptions()
                    .center(center)
                options.radius(radius.toDouble())
                    .strokeColor(ContextCompat.getColor(requireContext(), questSettings.mapAreaStrokeColor))
                    .strokeWidth(5f)
                    .fillColor(ContextCompat.getColor(requireContext(), questSettings.mapAreaFillColor))
                getMapView().runOnMap { googleMap ->
                    circle = googleMap.addCircle(options)
                }
            } else {
                // Later show calls reuse the same circle and only change its radius and center.
                circle?.radius = radius.toDouble()
                circle?.center = center!!
            }
        } else {
            // Hiding removes the circle and resets wasCreated, so the next show with a center adds
            // a fresh circle.
            circle?.remove()
            circle = null
            wasCreated = false
        }


    }


    /**
     * The old start marker is removed even when displayStartMarker is off, so disabling the
     * setting clears any marker left from an earlier call.
     */
    fun addStartMarker(latLng: LatLng) {
        startMarker?.remove()
        if (questSettings.displayStartMarker)
            getMapView().runOnMap {
                val options = MarkerOptions()
                options.icon(BitmapDescriptorFactory.fromResource(questSettings.startMarkerRes))
                options.position(latLng)
                // startMarker is assigned inside the runOnMap callback, which makes it the marker
                // the next call removes.
                startMarker = it.addMarker(options)
            }

    }

}
