/*
 * Models share actions run against a Context. The Text variant sends plain text with an optional
 * subject through the system share chooser and reports success as a Boolean.
 */
package pl.norririo.framework.core.share

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent

sealed class Share {
    abstract fun execute(context: Context): Boolean

    class Text(private val text: String, private val subject: String = "") : Share() {

        override fun execute(context: Context): Boolean {
            return try {
                context.startActivity(Intent.createChooser(createIntent(), null))
                true
            } catch (exception: ActivityNotFoundException) {
                exception.printStackTrace()
                false
            }
        }

        private fun createIntent(): Intent {
            return Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_SUBJECT, subject)
                putExtra(Intent.EXTRA_TEXT, text)
            }
        }

    }
}
