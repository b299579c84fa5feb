/*
 * Shows a dialog with three image buttons for Polish, English and German. Tapping one sets that
 * language through LanguageManager for the hosting activity and then dismisses the dialog.
 */
package pl.norririo.treespot.mazurski_park_krajobrazowy.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.mazurski_park_krajobrazowy.R

class LanguageDialog: DialogFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_language_dialog, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Click handlers are attached here because prepareButtonClicks reads view, which would
        // throw if it were null.
        prepareButtonClicks()
    }

    private fun prepareButtonClicks(){
        // If an id is missing from the layout, the safe call skips that button; each handler sets
        // the language before dismissing.
        view!!.findViewById<ImageView>(R.id.language_pl)?.onClick {
            setLanguage("pl")
            dismiss()
        }
        view!!.findViewById<ImageView>(R.id.language_en)?.onClick {
            setLanguage("en")
            dismiss()
        }
        view!!.findViewById<ImageView>(R.id.language_de)?.onClick {
            setLanguage("de")
            dismiss()
        }
    }

    /**
     * A new LanguageManager is built on each tap, and the activity is passed again along with a
     * code such as "de".
     */
    private fun setLanguage(languageCode: String){
        LanguageManager(requireActivity()).apply {
            setLanguage(requireActivity(),languageCode)
        }

    }
}
