/*
 * Supplies the MaterialDialog that PickerDialogFragment shows from onCreateDialog.
 */
package library.admistad.pl.map_library.LayerPicker.Dialog

import com.afollestad.materialdialogs.MaterialDialog

interface DialogProvider {
    fun getDialog(): MaterialDialog
}
