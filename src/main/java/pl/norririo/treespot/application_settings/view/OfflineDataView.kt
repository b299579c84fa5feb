/*
 * Shows the state of one offline-data module in a card: `bind` inflates the layout and fills its
 * static texts, and `onNewOfflineDataResponse` turns a view state into calls to `setLoading`,
 * `setError`, `setSynchronized` and `loadSize`. Those calls switch which child views are visible
 * and set their texts. A click on the root view expands or collapses the card by animating its
 * height between 40dp and `cardHeight` and rotating the arrow. The `expanded` flag records the
 * current panel state. Child views are looked up by id on each access, so `bind` must run before
 * any other method.
 */
package pl.norririo.treespot.application_settings.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.transition.TransitionManager
import kotlin.math.abs
import pl.norririo.framework.core_treespot_framework.settings.viewModel.offlineData.OfflineModuleViewState
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.getLayoutInflater
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.application_settings.R
import pl.norririo.treespot.application_settings.binder.OfflineDataBinder

open class OfflineDataView(context: Context, attrs: AttributeSet?): CardView(context, attrs), OfflineDataBinder {


    /**
     * True while the card is at its expanded height. The root click in `loadSize` flips it, and
     * `onNewOfflineDataResponse` sets it from the caller.
     */
    private var expanded = false

    protected var onDeleteClick: (() -> Unit)? = null
    protected var onSynchronizeClick: (() -> Unit)? = null
    /**
     * Target height for expanding. After each expand it is replaced by the root view's height as
     * last laid out.
     */
    protected open var cardHeight= dip(175)
    protected open val layoutId = R.layout.settings_offline_data


    protected fun bind(imageRes: Int, title: String, infoText: String, downloadText: String) {

        context.getLayoutInflater().inflate(layoutId, this, true)
        progress_view?.isEnabled = false
        // The handlers read the callback properties when clicked, so the callbacks can be assigned
        // after `bind`.
        clear_files.onClick {
            onDeleteClick?.invoke()
        }
        synchronize_files.onClick {
            onSynchronizeClick?.invoke()
        }
        offline_photo_ic.setImageResource(imageRes)
        offline_photos_text.text = title
        offline_photo_info.text = infoText
        downloaded_info.text = downloadText
    }


    private fun expandPanel() {
        // When the animation ends, the height becomes WRAP_CONTENT so the content decides the
        // final size. The root height is then stored so the next collapse starts from it.
        animateFromTo(dip(40), cardHeight, {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            requestLayout()
            cardHeight = offline_data_root.height
        })
    }

    private fun collapsePanel() {
        // Collapse has no end action, so the height stays fixed at 40dp.
        animateFromTo(cardHeight, dip(40))
    }

    override fun loadSize(currentCount: Int, totalCount: Int, sizeInMB: Float, onPanelClick: (Boolean) -> Unit) {

        // For example, 3 of 12 files gives 3 / 12 * 100 = 25.
        val progress = (currentCount.toFloat() / totalCount.toFloat() * 100).toInt()
        progress_view?.progress = progress

        error_icon.visibility = View.GONE
        loading_progress.visibility = View.GONE
        showViews()

        // A value of 0.05 becomes "0.05" and 2.345 becomes "2.3". String.format uses the default
        // locale, so the decimal separator may be a comma.
        val size = when {
            sizeInMB == 0f -> "0"
            sizeInMB < 0.1  -> "%.2f".format(sizeInMB)
            else -> "%.1f".format(sizeInMB)
        }

        bindFileSize(progress, size)

        // This replaces the no-op click handler installed by `setLoading` or `setError`, so the
        // panel becomes clickable again only once sizes are shown.
        offline_data_root.onClick {
            if (expanded) collapsePanel()
            else expandPanel()
            expanded = !expanded
            onPanelClick(expanded)
        }
    }

    protected open fun bindFileSize(progress: Int, formattedSize: String){
        files_size.text = "$progress% ($formattedSize MB)"
    }


    /**
     * The arrow rotation follows the height linearly: 90° at the smaller height and 270° at the
     * larger. For 40 to 175, offset is 40 and range is 135, so a height of 107.5 gives 90 + 180 *
     * 0.5 = 180°.
     */
    private fun animateFromTo(from: Int, to: Int, onEnd: () -> Unit = {}) {
        val range = abs(from - to)
        val offset = kotlin.math.min(from, to)
        ValueAnimator.ofInt(from, to).apply {
            addUpdateListener {
                val value = it.animatedValue as Int
                layoutParams.height = value
                arrow_icon.rotation = 90f + 180 * ((value - offset).toFloat()  / range.toFloat())
                requestLayout()

            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    onEnd()
                }
            })
            interpolator = FastOutSlowInInterpolator()
            duration = 300L
        }.start()
    }

    /**
     * Only the detail views are toggled here. Callers handle `loading_progress` and `error_icon`
     * themselves.
     */
    private fun showViews() {
        arrow_icon.visibility = View.VISIBLE
        progress_view?.visibility = View.VISIBLE
        files_size.visibility = View.VISIBLE
        downloaded_info.visibility = View.VISIBLE
    }

    private fun hideViews() {
        arrow_icon.visibility = View.GONE
        progress_view?.visibility = View.GONE
        files_size.visibility = View.GONE
        downloaded_info.visibility = View.GONE
    }

    protected fun onNewOfflineDataResponse(
        viewState: OfflineModuleViewState,
        panelExpanded: Boolean,
        onPanelClick: (Boolean) -> Unit
    ) {

        val isLoading = viewState.isLoading
        val showError = viewState.showError
        // Animates the visibility changes made below. The cast requires the card to be attached to
        // a ViewGroup parent.
        TransitionManager.beginDelayedTransition(parent as ViewGroup)

        setLoading(isLoading)
        setError(showError)
        // The sync label and size are refreshed only in the plain state, with no loading and no
        // error.
        if (!showError && !isLoading) {
            setSynchronized(viewState.isSynchronized)
            loadSize(viewState.cachedFiles, viewState.totalFiles, viewState.sizeMB, onPanelClick)
        }


        // Animates only when the requested state differs from the current one, so repeating the
        // same state does not re-run the animation.
        if (panelExpanded != expanded) {
            if (panelExpanded) expandPanel()
            else collapsePanel()
            expanded = panelExpanded
        }


    }


    override fun setSynchronized(isSynchronized: Boolean) {
        synchronize_files.text =
            if (isSynchronized) context.getString(R.string.turn_off_synchronization)
            else context.getString(R.string.synchronize)

    }

    override fun setLoading(loading: Boolean) {
        if (loading) {
            synchronize_files.hideView()
            clear_files.hideView()
            loading_progress.visibility = View.VISIBLE
            error_icon.visibility = View.GONE
            hideViews()
            offline_data_root.onClick {
                // panel clicks are ignored while loading
            }
        } else {
            // Only the buttons come back here. The detail views reappear through `showViews` in
            // `loadSize`.
            synchronize_files.visibility = View.VISIBLE
            clear_files.visibility = View.VISIBLE
        }
    }

    override fun setError(error: Boolean) {
        // With false nothing changes. The error icon is hidden again by `loadSize`.
        if (error) {
            error_icon.visibility = View.VISIBLE
            loading_progress.visibility = View.GONE
            hideViews()
            offline_data_root.onClick {
                // panel clicks are ignored while an error is shown
            }
        }
    }
}

/**
 * Each accessor runs findViewById on every use, with no caching. Before `bind` inflates the
 * layout, these return null.
 */
private val OfflineDataView.progress_view get() = findViewById<android.widget.ProgressBar>(R.id.progress_view)
private val OfflineDataView.clear_files get() = findViewById<android.widget.TextView>(R.id.clear_files)
private val OfflineDataView.synchronize_files get() = findViewById<android.widget.TextView>(R.id.synchronize_files)
private val OfflineDataView.offline_photo_ic get() = findViewById<android.widget.ImageView>(R.id.offline_photo_ic)
private val OfflineDataView.offline_photos_text get() = findViewById<android.widget.TextView>(R.id.offline_photos_text)
private val OfflineDataView.offline_photo_info get() = findViewById<android.widget.TextView>(R.id.offline_photo_info)
private val OfflineDataView.downloaded_info get() = findViewById<android.widget.TextView>(R.id.downloaded_info)
private val OfflineDataView.files_size get() = findViewById<android.widget.TextView>(R.id.files_size)
private val OfflineDataView.offline_data_root get() = findViewById<View>(R.id.offline_data_root)
private val OfflineDataView.error_icon get() = findViewById<View>(R.id.error_icon)
private val OfflineDataView.loading_progress get() = findViewById<View>(R.id.loading_progress)
private val OfflineDataView.arrow_icon get() = findViewById<View>(R.id.arrow_icon)
