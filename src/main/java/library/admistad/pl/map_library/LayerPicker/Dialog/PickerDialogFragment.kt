/*
 * Shows a dialog built by a DialogProvider found on the host. onAttach resolves the provider
 * before onCreateDialog asks it for the dialog.
 */
package library.admistad.pl.map_library.LayerPicker.Dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.DialogFragment

class PickerDialogFragment : DialogFragment() {

    lateinit var provider: DialogProvider

    override fun onAttach(context: Context) {
        super.onAttach(context)
        provider = try {
            context as DialogProvider
        } catch (e: ClassCastException) {
            // The parent fragment is the fallback; if neither is a provider, this cast throws.
            parentFragment as DialogProvider
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return provider.getDialog()
    }
}
