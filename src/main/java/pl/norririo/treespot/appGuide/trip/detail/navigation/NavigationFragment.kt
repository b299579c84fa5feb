/*
 * Shows turn-by-turn navigation for a trip. It observes several streams from NavigationViewModel:
 * view state, sound state, panel state, text-to-speech text and navigation status. It renders them
 * into a pager of commands, a page indicator and a bottom panel drawn by NavigationViewBinder.
 * User actions go either to the view model or to the NavigationPort taken from the parent
 * fragment. Text-to-speech is created only after a NavigationStarted event runs the engine data
 * check and that check passes in onActivityResult. It is shut down again on NavigationFinished.
 */
package pl.norririo.treespot.appGuide.trip.detail.navigation

import android.content.Intent
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.speech.tts.TextToSpeech.OnInitListener
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.util.Locale
import pl.norririo.library.android_utils_library.ParentFragmentDelegate
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.navigationEngine.navigation.NavigationTypes
import pl.norririo.library.navigationViewLibrary.NavigationPort
import pl.norririo.library.navigationViewLibrary.NavigationViewBinder
import pl.norririo.library.navigationViewLibrary.NavigationViewModel
import pl.norririo.library.navigationViewLibrary.pager.NavigationAdapter
import pl.norririo.library.navigationViewLibrary.pager.NavigationViewHolderManager
import pl.norririo.library.navigationViewLibrary.viewData.NavigationStatusViewEffect
import pl.norririo.library.navigationViewLibrary.viewData.NavigationViewState
import pl.norririo.library.view_utils_library.compoundClick
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appGuide.R

class NavigationFragment : Fragment(R.layout.fragment_navigation) {

    /**
     * Receives map-side calls: the selected command's POI, the active command list, trip reversal,
     * zoom out and camera reset.
     */
    private val navigationPort: NavigationPort by ParentFragmentDelegate<NavigationPort>()
    /**
     * Called only once a NavigationFinished event has been handled.
     */
    private val navigationFragmentStatePort: NavigationFragmentStatePort by ParentFragmentDelegate<NavigationFragmentStatePort>()
    // Shared with the trip detail navigation graph
    internal val navigationViewModel: NavigationViewModel by createViewModelLazy(
        NavigationViewModel::class,
        NavigationFragmentSpecialInlinedNavGraphViewModelDefaultClosure(this, R.id.feature_trip_detail),
        NavigationFragmentSpecialInlinedNavGraphViewModelDefaultClosure2(null, null)
    )
    /**
     * Lives as long as the fragment, not the view. It is reattached to the pager whenever view
     * state is restored and refilled on every renderView.
     */
    private val adapter = NavigationAdapter(NavigationViewHolderManager())
    /**
     * Non-null only between a passed engine data check and releaseTextToSpeech. The init listener
     * reads this field, so the language is set on whichever instance is assigned here.
     */
    internal var textToSpeech: TextToSpeech? = null
    /**
     * Request code that ties the engine data check in initTextToSpeech to its result in
     * onActivityResult.
     */
    private val checkTTSData = 12302
    /**
     * Reports the POI of the newly shown command to the port and moves the indicator highlight. If
     * the state, its commands or the POI is null, the port is skipped but the indicator is still
     * selected.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            navigationViewModel.viewStateData.value?.commands?.get(
                position
            )?.poi?.let { navigationPort.onCurrentCommandSelected(it) }
            indicator_layout.select(position)
        }
    }

    /**
     * All wiring happens here and is bound to viewLifecycleOwner, so a recreated view gets fresh
     * observers and the old ones are dropped with the old view.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        commands_pager.adapter = adapter
        navigationViewModel.viewStateData.observeSkipNull(viewLifecycleOwner, NavigationFragmentOnViewStateRestoredClosure(this))
        // A different click listener is attached for each sound state, so each tap acts according
        // to the state currently shown by the icon.
        navigationViewModel.soundEnabledLiveData.observeSkipNull(viewLifecycleOwner, {
            if (it) {
                (view?.findViewById<View>(R.id.sound_icon) as ImageView).setImageResource(R.drawable.ic_volume_on)
                (view?.findViewById<View>(R.id.sound) as View).onClick(NavigationFragmentOnViewStateRestoredClosure2x1(this))
            } else {
                (view?.findViewById<View>(R.id.sound_icon) as ImageView).setImageResource(R.drawable.ic_volume_off)
                (view?.findViewById<View>(R.id.sound) as View).onClick(NavigationFragmentOnViewStateRestoredClosure2x2(this))
            }
        })
        // When true, the pager and indicator are shown and the button offers to hide them; when
        // false, the reverse. renderView reads this same value, so a hidden panel stays hidden
        // when new commands arrive.
        navigationViewModel.panelStateLiveData.observeSkipNull(viewLifecycleOwner, {
            if (it) {
                (view?.findViewById<View>(R.id.hide_top_panel_icon) as ImageView).setImageResource(R.drawable.ic_hide)
                (view?.findViewById<View>(R.id.hide_top_panel) as TextView).text = getString(R.string.hide_top_panel)
                commands_pager.showView()
                indicator_layout.showView()
                (view?.findViewById<View>(R.id.hide_top_panel) as View).onClick(NavigationFragmentOnViewStateRestoredClosure3x1(this))
            } else {
                (view?.findViewById<View>(R.id.hide_top_panel_icon) as ImageView).setImageResource(R.drawable.ic_show)
                (view?.findViewById<View>(R.id.hide_top_panel) as TextView).text = getString(R.string.show_top_panel)
                commands_pager.hideView()
                indicator_layout.hideView()
                (view?.findViewById<View>(R.id.hide_top_panel) as View).onClick(NavigationFragmentOnViewStateRestoredClosure3x2(this))
            }
        })
        // Collection is tied to the view's lifecycle scope, so it stops when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            navigationViewModel.textToSpeechFlow.collect(NavigationFragmentOnViewStateRestoredClosure4x1(this@NavigationFragment))
        }
        // Only the started and finished effects are handled; any other effect is ignored.
        navigationViewModel.navigationStateEvent.observeEvent(viewLifecycleOwner) {
            if (it == NavigationStatusViewEffect.NavigationStarted) {
                initTextToSpeech()
                showNavigation()
            } else if (it == NavigationStatusViewEffect.NavigationFinished) {
                releaseTextToSpeech()
                hideNavigation()
                navigationFragmentStatePort.navigationFinished()
            }
        }
        (view?.findViewById<View>(R.id.close) as View).onClick { navigationViewModel.stop() }
        (view?.findViewById<View>(R.id.reverse_trip) as View).onClick { navigationPort.reverseTrip(navigationViewModel.getNavigationType()) }
        // compoundClick gives the icon and its label the same action; the mode buttons below use
        // the same pattern.
        compoundClick(view?.findViewById<View>(R.id.image_walk) as View, view?.findViewById<View>(R.id.text_walk) as View) {
            navigationViewModel.setNavigationType(NavigationTypes.foot)
        }
        compoundClick(view?.findViewById<View>(R.id.image_bike) as View, view?.findViewById<View>(R.id.text_bike) as View) {
            navigationViewModel.setNavigationType(NavigationTypes.bike)
        }
        compoundClick(view?.findViewById<View>(R.id.image_car) as View, view?.findViewById<View>(R.id.text_car) as View) {
            navigationViewModel.setNavigationType(NavigationTypes.car)
        }
        // Zoom and camera reset also collapse the bottom sheet so the map is left uncovered.
        compoundClick(view?.findViewById<View>(R.id.zoom_out_icon) as View, view?.findViewById<View>(R.id.zoom_out) as View) {
            navigationPort.zoomOutMap()
            collapsePanel()
        }
        compoundClick(view?.findViewById<View>(R.id.reset_camera_icon) as View, view?.findViewById<View>(R.id.reset_camera) as View) {
            navigationPort.resetCamera()
            collapsePanel()
        }
    }


    /**
     * BottomSheetBehavior.from throws if the sliding view has no BottomSheetBehavior in its
     * CoordinatorLayout params.
     */
    private fun collapsePanel() {
        BottomSheetBehavior.from(view?.findViewById<View>(R.id.sliding) as ViewGroup).state =
            BottomSheetBehavior.STATE_COLLAPSED
    }

    /**
     * Only starts the engine's data check; the result comes back through onActivityResult with the
     * checkTTSData request code.
     */
    private fun initTextToSpeech() {
        val installIntent = Intent()
        installIntent.action = TextToSpeech.Engine.ACTION_CHECK_TTS_DATA
        startActivityForResult(installIntent, checkTTSData)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == checkTTSData) {
            // The language is applied in the init listener, once the engine is ready. It uses the
            // default locale captured when the result arrived, round-tripped through its language
            // tag.
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                val locale = Locale.getDefault()
                textToSpeech = TextToSpeech(context, OnInitListener {
                    textToSpeech?.setLanguage(Locale.forLanguageTag(locale.toLanguageTag()))
                })
            } else {
                // On a failed check, the install screen is opened and textToSpeech stays null.
                // Nothing retries until the next NavigationStarted event.
                val installIntent = Intent()
                installIntent.action = TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA
                startActivity(installIntent)
            }
        }
    }

    /**
     * Nulling after shutdown means later reads find no engine instead of a stopped one.
     */
    private fun releaseTextToSpeech() {
        textToSpeech?.shutdown()
        textToSpeech = null
    }


    /**
     * Example: navigating with three commands and the panel shown displays the pager and creates
     * three indicators. With one command the indicator is hidden, and with none both are hidden.
     * The page callback is unregistered before it is registered, so repeated renders never stack
     * duplicate callbacks.
     */
    internal fun renderView(viewState: NavigationViewState) {
        if (viewState.isNavigating) {
            showNavigation()
            if (viewState.commands.isNotEmpty()) {
                if (navigationViewModel.panelStateLiveData.value == true) {
                    commands_pager.showView()
                    if (viewState.commands.size > 1) {
                        createAndShowIndicators(viewState.commands.size)
                    } else {
                        indicator_layout.hideView()
                    }
                }
                adapter.onNewData(viewState.commands)
                adapter.notifyDataSetChanged()
                commands_pager.unregisterOnPageChangeCallback(pageChangeCallback)
                commands_pager.registerOnPageChangeCallback(pageChangeCallback)
            } else {
                commands_pager.hideView()
                indicator_layout.hideView()
            }
        } else {
            hideNavigation()
        }
        // Sent on every render, including when not navigating, so the port always holds the latest
        // command POIs.
        navigationPort.setActiveCommands(viewState.commands.map {
            it.poi
        })
        // A fresh binder is built over the current view for each render. A null transport type is
        // shown as foot.
        val viewBinder = NavigationViewBinder(requireView())
        viewBinder.setNavigation(
            viewState.isNavigating,
            viewState.isError,
            viewState.type ?: NavigationTypes.foot
        )
        viewBinder.bindDistanceToEnd(viewState.isNavigating, viewState.distanceToFinish)
        viewBinder.bindTimeToEnd(
            viewState.isNavigating,
            viewState.currentTimeToFinish
        )
        viewBinder.bindCurrentSpeed(viewState.isNavigating, viewState.currentSpeedKmH)
        viewBinder.bindInfoText(
            viewState.isFinished,
            viewState.isError,
            viewState.locationError
        )
        // The per-mode times are bound whether or not navigation is running.
        viewBinder.bindWalkTimeToEnd(viewState.timeToFinishWalk)
        viewBinder.bindBikeTimeToEnd(viewState.timeToFinishBike)
        viewBinder.bindCarTimeToEnd(viewState.timeToFinishCar)
    }

    /**
     * The indicator is rebuilt from the count on every render that has more than one command.
     */
    private fun createAndShowIndicators(size: Int) {
        indicator_layout.create(size)
        indicator_layout.showView()
    }

    private fun showNavigation() {
        navigation_layout.showView()
        NavigationViewBinder(requireView()).showBottomPanel()
    }

    /**
     * Hides the pager and indicator whatever the panel state is; renderView shows them again only
     * if the panel is open.
     */
    private fun hideNavigation() {
        navigation_layout.hideView()
        commands_pager.hideView()
        indicator_layout.hideView()
        NavigationViewBinder(requireView()).hideBottomPanel()
    }

}

/**
 * Looks the view up by id on every access. requireView throws when the fragment has no view, so
 * these properties work only while a view exists.
 */
private val androidx.fragment.app.Fragment.commands_pager: androidx.viewpager2.widget.ViewPager2 get() = requireView().findViewById(R.id.commands_pager)
private val androidx.fragment.app.Fragment.indicator_layout: pl.norririo.treespot.appGuide.trip.detail.navigation.view.IndicatorView get() = requireView().findViewById(R.id.indicator_layout)
private val androidx.fragment.app.Fragment.navigation_layout: androidx.coordinatorlayout.widget.CoordinatorLayout get() = requireView().findViewById(R.id.navigation_layout)
