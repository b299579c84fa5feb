/*
 * Wraps a list of phone number strings so callers can check emptiness, dial them, or show them as
 * one line. Several numbers open a chooser dialog and a single number goes straight to the dialer.
 */
package pl.norririo.treespot.treespotCommon.baseItem

import android.content.Context
import androidx.fragment.app.FragmentManager
import pl.norririo.framework.core.phoneDialog.PhoneDialog
import pl.norririo.library.android_utils_library.openDialer

@JvmInline
value class PhoneNumbers(val numbers: List<String>){

    val isEmpty get() = numbers.isEmpty()

    val isNotEmpty get() = numbers.isNotEmpty()

    fun openDialer(context: Context, fragmentManager: FragmentManager){

        // An empty list matches neither branch, so nothing opens.
        if(numbers.size > 1) PhoneDialog.create(ArrayList(numbers)).show(fragmentManager, "phoneDialog")
        else if(numbers.size == 1)  context.openDialer(numbers[0])
    }

    fun toPrettyString(): String{

        val stringBuilder = StringBuilder()

        // A comma and a space follow every number but the last, so ["1","2"] gives "1, 2" and an
        // empty list gives "".
        numbers.forEachIndexed { index, number ->

            if(index < numbers.size - 1) stringBuilder.append(number + ", ")
            else stringBuilder.append(number)
        }
        return stringBuilder.toString()
    }
}
