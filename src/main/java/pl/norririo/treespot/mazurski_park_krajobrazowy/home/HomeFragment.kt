/*
 * Runs the home screen of the park guide by wiring a parallax background, a quests card, a
 * language icon, a global search box and two recommendation widgets to the app-wide navigation.
 * Its shortcut and recommendation port methods each forward to that navigation. Setup is split
 * across lifecycle callbacks. onViewCreated binds clicks and locks portrait, and
 * onViewStateRestored loads the shared view model and starts search, animation and widgets.
 * onResume and onStop start and stop the parallax sensor, and onDestroyView releases the
 * orientation lock.
 */
package pl.norririo.treespot.mazurski_park_krajobrazowy.home

import android.os.Build
import android.os.Bundle
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.android.material.card.MaterialCardView
import com.google.zxing.integration.android.IntentIntegrator
import com.nvanbenschoten.motion.ParallaxImageView
import io.reactivex.rxkotlin.subscribeBy
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.android_utils_library.lockOnPortrait
import pl.norririo.library.android_utils_library.releaseOrientationLock
import pl.norririo.library.globalSearchUiLibrary.DefaultGlobalSearchView
import pl.norririo.library.location_provider_library.permission.PermissionManager
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.toast
import pl.norririo.treespot.appGuide.place.recommended.RecommendedPlaceListPort
import pl.norririo.treespot.appGuide.trip.recommended.RecommendedTripListPort
import pl.norririo.treespot.application_core.app.AppNavigationProvider
import pl.norririo.treespot.application_core.screenSearch.SearchResultScreen
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.search.result.SearchResultArticle
import pl.norririo.treespot.guideCommon.search.result.SearchResultPlace
import pl.norririo.treespot.guideCommon.search.result.SearchResultTrip
import pl.norririo.treespot.mazurski_park_krajobrazowy.R
import pl.norririo.treespot.mazurski_park_krajobrazowy.home.shortcuts.ShortcutsPort
import pl.norririo.treespot.mazurski_park_krajobrazowy.home.widgets.widget1.Widget1
import pl.norririo.treespot.mazurski_park_krajobrazowy.home.widgets.widget2.Widget2
import pl.norririo.treespot.mazurski_park_krajobrazowy.navigation.destinationCreator.QuestDetailDestinationCreator
import pl.norririo.treespot.questCommon.search.result.SearchResultQuest

class HomeFragment : Fragment(R.layout.fragment_home), ShortcutsPort, RecommendedPlaceListPort,
    RecommendedTripListPort {

    private val LANGUAGE_DIALOG_TAG = "LANGUAGE_DIALOG_TAG"
    private val appNavigationProvider: AppNavigationProvider by ParentActivityDelegate()
    /**
     * A getter, so every use reads appNavigation from the provider again instead of keeping a
     * reference.
     */
    private val navigation get() = appNavigationProvider.appNavigation

    /**
     * Obtained through Koin's sharedViewModel, so the instance is scoped to the host activity and
     * survives this fragment's view; load() is still called on every view restore.
     */
    internal val viewModel: HomeViewModel by sharedViewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ParallaxImageView>(R.id.parallax_image_view)
            .setImageResource(R.drawable.home_terrain_game_bg)
        view.findViewById<MaterialCardView>(R.id.terrain_game)
            .onClick { navigation.openQuests() }
        view.findViewById<ImageView>(R.id.language_icon)
            .onClick { openLanguageDialog() }
        // Paired with releaseOrientationLock in onDestroyView, so the lock lasts exactly as long
        // as this view.
        requireActivity().lockOnPortrait()
    }

    /**
     * Called after every view creation, even with a null bundle, so search, animation and widgets
     * are rebuilt for each new view; widgets listen on viewLifecycleOwner and stop with the view.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        setupSearch()
        viewModel.load()
        addAnimationOperations()
        Widget1(requireView().findViewById<View>(R.id.recommended_places), viewModel.widget1Model, this)
            .startListening(viewLifecycleOwner)
        Widget2(requireView().findViewById<View>(R.id.recommended_trips), viewModel.widget2Model, this)
            .startListening(viewLifecycleOwner)
        setLanguageFlag()
    }

    // Each click on the search icon animates the logo between its initial and the logo2 constraint set
    private fun addAnimationOperations() {
        // Captured by the click lambda below, so the toggle state lives only as long as this view
        // and resets to false when the view is recreated.
        var toggled = false
        // Cloned before any click, so this set keeps the starting constraints; example: first
        // click applies constraint2 and sets toggled true, second click reapplies constraint1 and
        // sets it false.
        val constraint1 = ConstraintSet().apply { clone(requireView().findViewById<ConstraintLayout>(R.id.logo1)) }
        val constraint2 = ConstraintSet().apply { clone(requireActivity(), R.layout.logo2) }
        requireView().findViewById<ImageView>(R.id.search_icon).onClick {
            // beginDelayedTransition from android.transition needs API 19, so on older devices the
            // click does nothing and toggled never changes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                TransitionManager.beginDelayedTransition(requireView().findViewById<ViewGroup>(R.id.logo1))
                (if (toggled) constraint1 else constraint2).applyTo(requireView().findViewById<ConstraintLayout>(R.id.logo1))
                toggled = !toggled
            }
        }
    }

    fun openLanguageDialog() {
        val languageDialog = LanguageDialog()
        languageDialog.show(childFragmentManager, LANGUAGE_DIALOG_TAG)
    }

    private fun setLanguageFlag() {
        // Matches the whole locale string, so a locale with a region such as en_GB fits no branch
        // and the icon keeps its layout image.
        when (LanguageManager.currentLocale.toString()) {
            "en" -> setLanguageDrawable(R.drawable.flag_en)
            "de" -> setLanguageDrawable(R.drawable.flag_de)
            "pl" -> setLanguageDrawable(R.drawable.flag_pl)
        }
    }

    private fun setLanguageDrawable(drawableId: Int) {
        requireView().findViewById<ImageView>(R.id.language_icon)
            .setImageDrawable(resources.getDrawable(drawableId))
    }

    private fun setupSearch() {
        // The coroutine runs in the view lifecycle scope and is cancelled with the view; every
        // query the search view emits is handed to SearchResultsCollector built on this fragment.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            requireView().findViewById<DefaultGlobalSearchView>(R.id.home_global_search)
                .getQueryFlow().collect(SearchResultsCollector(this@HomeFragment))
        }
        // Chooses a destination by result type; quest results go through a destination creator,
        // and screen results pick one top-level screen each.
        requireView().findViewById<DefaultGlobalSearchView>(R.id.home_global_search).onResultSelected = { result ->
            when (result) {
                is SearchResultPlace -> navigation.openPlaceDetail(result.id)
                is SearchResultTrip -> navigation.openTripDetail(result.id)
                is SearchResultQuest -> navigation.navigateWithCreator(
                    QuestDetailDestinationCreator(result.id)
                )
                is SearchResultArticle -> navigation.openArticleDetail(result.id)
                is SearchResultScreen -> when (result) {
                    is SearchResultScreen.Favourite -> navigation.openFavourites()
                    is SearchResultScreen.Places -> navigation.openPlaces()
                    is SearchResultScreen.Quests -> navigation.openQuests()
                    is SearchResultScreen.Articles -> navigation.openArticles(6)
                    is SearchResultScreen.Trips -> navigation.openTrips()
                    is SearchResultScreen.Settings -> navigation.openSettings()
                }
            }
        }
        // Confirming a query only shows a toast with its text; nothing navigates.
        requireView().findViewById<DefaultGlobalSearchView>(R.id.home_global_search).onQueryConfirmed =
            { query -> toast("Query confirmed $query") }
    }

    override fun openQrScanner() {
        val activity = requireActivity()
        // Waits for the camera permission result; true starts the scan, false shows the
        // camera-required message.
        PermissionManager(activity).cameraPermission
            .subscribeBy { result ->
                if (result) {
                    // Built from the activity, so ZXing delivers the scan result to the activity's
                    // result callback, not to this fragment.
                    IntentIntegrator(activity)
                        .setBeepEnabled(true)
                        .initiateScan()
                } else {
                    toast(getString(R.string.msg_require_camera))
                }
            }
    }

    /**
     * Each port method from here down forwards straight to navigation with no checks of its own.
     */
    override fun openFacebook() = navigation.openFacebook()

    override fun navigateToPlaceDetail(placeId: ItemId) = navigation.openPlaceDetail(placeId)

    override fun navigateToTripDetail(tripId: ItemId) = navigation.openTripDetail(tripId)


    override fun openPlaces() = navigation.openPlaces()

    override fun openEvents() = navigation.openEvents()

    override fun openQuest() = navigation.openQuests()

    override fun openAudioGuide() = navigation.openAudioGuide()

    override fun openTrips() = navigation.openTrips()

    override fun openFavourites() = navigation.openFavourites()

    override fun openAboutPark() = navigation.openAboutPark()

    override fun openSettings() = navigation.openSettings()

    override fun openPanoramas() = navigation.openPanoramas()

    override fun openTouristGuide() = navigation.openTouristGuide()

    override fun openMap() = navigation.openMap()

    override fun onStop() {
        super.onStop()
        // The sensor is registered in onResume but released in onStop, so it keeps listening while
        // paused until the fragment stops.
        requireView().findViewById<ParallaxImageView>(R.id.parallax_image_view).unregisterSensorManager()
    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<ParallaxImageView>(R.id.parallax_image_view).registerSensorManager()
        // Refreshes the flag on each resume so the icon follows the current locale when the screen
        // comes back.
        setLanguageFlag()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes the portrait lock set in onViewCreated, so other screens can rotate after this
        // view is gone.
        requireActivity().releaseOrientationLock()
    }
}
