/*
 * Dialog offering two ways to navigate a trip: the chosen option is forwarded to the
 * TripDetailPort taken from the parent fragment, and then the dialog closes itself.
 */
package pl.norririo.treespot.appGuide.trip.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import pl.norririo.library.android_utils_library.ParentFragmentDelegate
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.trip.detail.content.TripDetailPort

class NavigationDialog : DialogFragment() {

    /**
     * Read through ParentFragmentDelegate on each access, which here happens only inside the click
     * handlers.
     */
    private val contentPort: TripDetailPort by ParentFragmentDelegate()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_navigation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each button calls the port before dismiss(), so the action runs while the dialog is
        // still attached.
        requireView().findViewById<TextView>(R.id.navigate_by_trip).onClick {
            contentPort.navigateOnTrip()
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.navigate_by_google).onClick {
            contentPort.navigateByGoogle()
            dismiss()
        }
    }
}
