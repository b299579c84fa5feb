package pl.norririo.library.android_utils_library

import android.content.Context
import androidx.annotation.StringRes
import kotlinx.serialization.Serializable

/**
 * A text to show: given as it is, or as a string resource read with the context that shows it.
 */
@Serializable
sealed class Text {

    abstract fun getText(context: Context): kotlin.String

    @Serializable
    data class String(val text: kotlin.String) : Text() {
        override fun getText(context: Context): kotlin.String = text
    }

    @Serializable
    data class Resource(@StringRes val resId: Int) : Text() {
        override fun getText(context: Context): kotlin.String = context.getString(resId)
    }
}
