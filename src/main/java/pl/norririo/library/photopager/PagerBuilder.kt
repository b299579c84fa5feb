package pl.norririo.library.photopager

import android.os.Bundle
import android.widget.ImageView
import androidx.annotation.DrawableRes

/**
 * Collects PhotoPager options in a Bundle and hands it over as the fragment arguments in build().
 */
class PagerBuilder {

    companion object {
        private const val TAG = "PhotoPager"

        /**
         * Every key carries the TAG prefix, e.g. "PhotoPagerINDEX", so it cannot clash with other
         * keys in the same Bundle.
         */
        val LAYOUT_RES = "${TAG}LAYOUT_RES"
        val COUNTER_ID = "${TAG}COUNTER_ID"
        val PLACEHOLDER = "${TAG}PLACEHOLDER"
        val CONTENT_DESCRIPTION = "${TAG}CONTENT_DESCRIPTION"
        val SCROLLABLE = "${TAG}SCROLLABLE"
        val ZOOM_ENABLED = "${TAG}ZOOM_ENABLED"
        val INTERVAL = "${TAG}INTERVAL"
        val INDEX = "${TAG}INDEX"
        val SCALE_TYPE = "${TAG}SCALE_TYPE"
        val PARALLAX_DURATION = "${TAG}PARALLAX_DURATION"
        val PARALLAX_DISABLED = "${TAG}PARALLAX_DISABLED"
    }

    /**
     * A key that no setter writes stays absent, and PhotoPager then uses its defaults:
     * CENTER_CROP, 10000 ms parallax, zoom and parallax both off, no placeholder and no
     * description.
     */
    private val arguments = Bundle()

    /**
     * Set layout resource.
     * Layout need to contain views:
     * - id 'photo_pager' for ParallaxViewPager
     * - id 'no_photo' for placeholder image
     * - id 'parallax_image' for KenBurnsView
     * @param layoutRes Resource ID to be inflated.
     * @return PagerBuilder
     */
    fun setLayoutRes(layoutRes: Int): PagerBuilder {
        arguments.putInt(LAYOUT_RES, layoutRes)
        return this
    }

    /**
     * Set if the photos can scroll automatically after time sets by interval.
     * @param scrollable true to set automatically scrolling, false to set no automatically scrolling
     * @param interval time in milliseconds to set auto scrolling
     * @return PagerBuilder
     */
    fun setScrollable(scrollable: Boolean, interval: Long): PagerBuilder {
        arguments.putBoolean(SCROLLABLE, scrollable)
        // The interval is stored even when scrollable is false.
        arguments.putLong(INTERVAL, interval)
        return this
    }

    /**
     * Set if you need parallax scroller for one photo.
     * @param parallaxDisabled true to disable, false to enable
     * @return PagerBuilder
     */
    fun setParallaxDisabled(parallaxDisabled: Boolean): PagerBuilder {
        arguments.putBoolean(PARALLAX_DISABLED, parallaxDisabled)
        return this
    }

    /**
     * Set if you need zoom on photos in the pager.
     * @param zoomEnabled true to enable zoom, false to disable
     * @return PagerBuilder
     */
    fun setZoomEnabled(zoomEnabled: Boolean): PagerBuilder {
        arguments.putBoolean(ZOOM_ENABLED, zoomEnabled)
        return this
    }

    /**
     * Choose photos [ImageView.ScaleType] of your pager
     * @param scaleType ImageView.ScaleType to set photos scaling
     * @return PagerBuilder
     */
    fun setScaleType(scaleType: ImageView.ScaleType): PagerBuilder {
        // ScaleType is an enum, so it can be stored as Serializable.
        arguments.putSerializable(SCALE_TYPE, scaleType)
        return this
    }

    /**
     * Set current position of the pager
     * @param position position
     * @return PagerBuilder
     */
    fun setCurrentItem(position: Int): PagerBuilder {
        arguments.putInt(INDEX, position)
        return this
    }

    /**
     * View id for counter.
     * @param counterId view id used to show current position and photos size
     * @return PagerBuilder
     */
    fun setCounterId(counterId: Int): PagerBuilder {
        arguments.putInt(COUNTER_ID, counterId)
        return this
    }

    /**
     * Set the duration of the parallax for one photo.
     * @param duration duration in milliseconds of the KenBurnsView transition animation (default 10000L)
     * @return PagerBuilder
     */
    fun setParallaxDuration(duration: Long): PagerBuilder {
        arguments.putLong(PARALLAX_DURATION, duration)
        return this
    }

    /**
     * Set image placeholder.
     * @param placeholder drawable resource
     * @return PagerBuilder
     */
    fun setPlaceholder(@DrawableRes placeholder: Int): PagerBuilder {
        // Shown in the 'no_photo' view and passed to every page fragment.
        arguments.putInt(PLACEHOLDER, placeholder)
        return this
    }

    /**
     * Set content description on photos in the pager.
     * Description should describe all photos in the set.
     * @param contentDescriptionRes string with description
     * @return PagerBuilder
     */
    fun setContentDescription(contentDescriptionRes: Int): PagerBuilder {
        // A value of 0 is not applied to the pager view.
        arguments.putInt(CONTENT_DESCRIPTION, contentDescriptionRes)
        return this
    }

    /**
     * @return created PhotoPager
     */
    fun build(): PhotoPager {
        val photoPager = PhotoPager()
        // PhotoPager reads these arguments in onCreate only when there is no saved state. After
        // recreation the saved values are used instead.
        photoPager.arguments = arguments
        return photoPager
    }


}
