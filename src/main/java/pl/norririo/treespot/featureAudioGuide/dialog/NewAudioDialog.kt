/*
 * Shows a titleless confirm dialog with yes, no and close buttons. Every button dismisses it, and
 * only yes also runs the playNewAudio callback. The view comes from a lazily inflated binding
 * returned in onCreateView. The click handlers are attached in onViewStateRestored, after the view
 * exists.
 */
package pl.norririo.treespot.featureAudioGuide.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.featureAudioGuide.databinding.DialogNewAudioBinding

class NewAudioDialog : DialogFragment() {

    private val viewBinding by lazyFragment { DialogNewAudioBinding.inflate(layoutInflater) }

    /**
     * This is a plain field, not saved state, so a recreated fragment has it null and yes then
     * acts like no.
     */
    var playNewAudio: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return viewBinding.root
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        viewBinding.yesButton.onClick {
            // The dialog is dismissed before the callback runs, so the callback sees it already
            // closing.
            dismiss()
            playNewAudio?.invoke()
        }
        viewBinding.noButton.onClick { dismiss() }
        viewBinding.closeButton.onClick { dismiss() }
    }
}
