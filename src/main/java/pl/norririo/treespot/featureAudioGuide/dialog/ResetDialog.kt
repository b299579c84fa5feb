/*
 * Shows a titleless confirm dialog for resetting the audio guide. Every button dismisses it, and
 * only yes also runs the resetAudioGuide callback. The binding is inflated lazily and returned
 * from onCreateView. The handlers are attached in onViewCreated, once the view is in place.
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
import pl.norririo.treespot.featureAudioGuide.databinding.DialogResetAudioguideBinding

class ResetDialog : DialogFragment() {

    private val viewBinding by lazyFragment { DialogResetAudioguideBinding.inflate(layoutInflater) }

    /**
     * This is a plain field that is not restored with the fragment, so after recreation it is null
     * and yes only dismisses.
     */
    var resetAudioGuide: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.yesButton.onClick {
            // The dialog is dismissed first, then the reset callback runs; if no callback was set,
            // nothing else happens.
            dismiss()
            resetAudioGuide?.invoke()
        }
        viewBinding.noButton.onClick { dismiss() }
        viewBinding.closeButton.onClick { dismiss() }
    }
}
