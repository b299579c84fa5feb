/*
 * Dialog listing phone numbers passed in its arguments. create stores them under the phonesList
 * key. After the view state is restored, the list is read back and given to a PhoneAdapter in a
 * vertical RecyclerView.
 */
package pl.norririo.framework.core.phoneDialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import pl.norririo.framework.core.R

/**
 *  Dialog for phone list
 */

class PhoneDialog : DialogFragment() {

    companion object {
        const val TAG = "phoneDialog"
        internal val phonesList = "phonesList"

        fun create(phones: ArrayList<String>): PhoneDialog {
            return PhoneDialog().apply {
                arguments = Bundle().apply {
                    putStringArrayList(phonesList, phones)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_phone, container, false)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // A missing list gives an empty dialog, but requireArguments throws if no arguments bundle
        // was set.
        val list: List<String> = requireArguments().getStringArrayList(phonesList) ?: listOf()
        (view?.findViewById<View>(R.id.phone_list) as? RecyclerView)?.apply {
            layoutManager = LinearLayoutManager(this@PhoneDialog.context)
            adapter = PhoneAdapter(requireContext(), list)
        }
    }
}
