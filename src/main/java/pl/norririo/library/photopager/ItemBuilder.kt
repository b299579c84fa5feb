/*
 * Collects pager settings in a Bundle through chained setters, and build then creates an ItemPager
 * with that Bundle as its arguments. The keys are public so the pager side can read them back.
 */
package pl.norririo.library.photopager

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes

class ItemBuilder {
    private val arguments = Bundle()

    /**
     * The scrolling flag and its interval are always stored together.
     */
    fun setScrollable(scrollable: Boolean, interval: Long): ItemBuilder {
        arguments.putBoolean(SCROLLABLE, scrollable)
        arguments.putLong(INTERVAL, interval)
        return this
    }

    fun setLayoutRes(@LayoutRes layoutRes: Int): ItemBuilder {
        arguments.putInt(LAYOUT_RES, layoutRes)
        return this
    }

    fun setCurrentItem(position: Int): ItemBuilder {
        arguments.putInt(INDEX, position)
        return this
    }

    fun setCounterId(@IdRes counterId: Int): ItemBuilder {
        arguments.putInt(COUNTER_ID, counterId)
        return this
    }

    /**
     * Hands over the builder's own Bundle rather than a copy; any setting that was never called is
     * simply absent from it.
     */
    fun build(): ItemPager {
        val fragment = ItemPager()
        fragment.arguments = arguments
        return fragment
    }

    companion object {
        /**
         * Keys are prefixed with PhotoPager's simple name, not with ItemBuilder's.
         */
        private val TAG = PhotoPager::class.simpleName
        val LAYOUT_RES = "${TAG}LAYOUT_RES"
        val COUNTER_ID = "${TAG}COUNTER_ID"
        val SCROLLABLE = "${TAG}SCROLLABLE"
        val INTERVAL = "${TAG}INTERVAL"
        val INDEX = "${TAG}INDEX"
    }
}
