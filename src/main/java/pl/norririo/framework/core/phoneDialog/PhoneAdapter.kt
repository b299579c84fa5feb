/*
 * Shows phone numbers in a RecyclerView, one row_phone row per string, bound by position. Tapping
 * a row opens the dialer for that row's number.
 */
package pl.norririo.framework.core.phoneDialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import pl.norririo.framework.core.R
import pl.norririo.library.android_utils_library.openDialer

/**
 *  Adapter for phone list
 */

internal class PhoneAdapter(
    private val context: Context,
    private val phones: List<String>
) : RecyclerView.Adapter<PhoneAdapter.PhoneHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhoneHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.row_phone, parent, false)
        return PhoneHolder(view)
    }

    override fun getItemCount(): Int {
        return phones.size
    }

    override fun onBindViewHolder(holder: PhoneHolder, position: Int) {
        holder.bind(phones[position])
    }

    /**
     * Inner, so bind can reach the adapter's context for openDialer.
     */
    inner class PhoneHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val phoneText: TextView = itemView.findViewById(R.id.phone_text)

        fun bind(phone: String) {
            phoneText.text = phone
            // The listener is replaced on each bind, so a recycled row dials the number it now
            // shows.
            itemView.setOnClickListener {
                context.openDialer(phone)
            }
        }
    }
}
