/*
 * Builds the home screen's shortcut list. Each Shortcut pairs a label and a drawable with a call
 * into ShortcutsPort, is wrapped in a ShortcutView and is appended to the shortcut_layout
 * container. Navigation is left to whichever ShortcutsPort the delegate supplies, so this fragment
 * only decides which shortcuts appear and in what order. The list and its views are rebuilt each
 * time the fragment's view is created.
 */
package pl.norririo.treespot.mazurski_park_krajobrazowy.home.shortcuts

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import pl.norririo.library.android_utils_library.ParentFragmentDelegate
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.mazurski_park_krajobrazowy.R

class ShortcutsFragment :Fragment(R.layout.fragment_shortcuts){
    /**
     * Kotlin calls the delegate's getValue on every read, and this property is read only inside
     * the click lambdas, so the port is not fetched until a shortcut is tapped.
     */
    private val shortcutsPort: ShortcutsPort by ParentFragmentDelegate()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are appended in list order, so the Map entry comes first in the container and
        // Settings comes last.
        listOf(

            Shortcut(
                nameRes = R.string.map,
                icon = Photo.Resource(R.drawable.ic_map)
            ){
                // Each block after Shortcut(...) is its onClick argument, passed as a trailing
                // lambda because onClick is the last constructor parameter.
                shortcutsPort.openMap()
            },
            Shortcut(
                nameRes = R.string.places,
                icon = Photo.Resource(R.drawable.home_places)
            ){
                shortcutsPort.openPlaces()
            },
            Shortcut(
                nameRes = R.string.trips,
                icon = Photo.Resource(R.drawable.home_trips)
            ){
                shortcutsPort.openTrips()
            },
            Shortcut(
                nameRes = R.string.audio_guide,
                icon = Photo.Resource(R.drawable.ic_audio_guide)
            ){
                shortcutsPort.openAudioGuide()
            },
            Shortcut(
                nameRes = R.string.terrain_game,
                icon = Photo.Resource(R.drawable.home_quests)
            ){
                shortcutsPort.openQuest()
            },
            Shortcut(
                nameRes = R.string.panoramas,
                icon = Photo.Resource(R.drawable.ic_panorama)
            ){
                shortcutsPort.openPanoramas()
            },
            Shortcut(
                nameRes = R.string.events,
                icon = Photo.Resource(R.drawable.home_events)
            ){
                shortcutsPort.openEvents()
            },
            Shortcut(
                nameRes = R.string.favourite,
                icon = Photo.Resource(R.drawable.home_favourites)
            ){
                shortcutsPort.openFavourites()
            },
            Shortcut(
                nameRes = R.string.tourist_guide,
                icon = Photo.Resource(R.drawable.home_tourist_guide)
            ){
                shortcutsPort.openTouristGuide()
            },
            Shortcut(
                nameRes = R.string.about_park,
                icon = Photo.Resource(R.drawable.home_about_park)
            ){
                shortcutsPort.openAboutPark()
            },
            Shortcut(
                nameRes = R.string.qr_scanner,
                icon = Photo.Resource(R.drawable.home_qr_scanner)
            ){
                shortcutsPort.openQrScanner()
            },
            Shortcut(
                nameRes = R.string.facebook,
                icon = Photo.Resource(R.drawable.ic_facebook)
            ){
                shortcutsPort.openFacebook()
            },
            Shortcut(
                nameRes = R.string.settings,
                icon = Photo.Resource(R.drawable.home_settings)
            ){
                shortcutsPort.openSettings()
            }
        ).map { ShortcutView(requireContext(),it) }.forEach {
            // requireView() returns the view just created. The container is looked up again for
            // each shortcut, and addView would throw if fragment_shortcuts had no shortcut_layout.
            requireView().findViewById<LinearLayout>(R.id.shortcut_layout).addView(it)
        }

    }
}
