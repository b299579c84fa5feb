/*
 * Fills a quest game's description panel and drives its show/hide button from a sliding panel.
 * bind() feeds the counter, description, title and photo through overridable steps, and
 * bindPanel() listens for panel state changes to relabel the button and point its click at expand
 * or collapse.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.description_panel

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.treespot_quest_framework.R
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame
import pl.norririo.treespot.application_core.fullScreenAwareSliding.FullScreenAwareSlidingPanel
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider

/**
 * Views are looked up once at construction and are nullable, so a layout may omit any of them and
 * the matching step does nothing.
 */
open class BaseQuestDescriptionBinder(itemView: View, val context: Context) {
    protected val taskCounter: TextView? = itemView.findViewById(R.id.task_counter)
    protected val showButton: TextView? = itemView.findViewById(R.id.show_button)
    protected val detailScrollPanel: View? = itemView.findViewById(R.id.quest_scroll_panel)
    protected val description: TextView? = itemView.findViewById(R.id.description)
    protected val title: TextView? = itemView.findViewById(R.id.title)
    protected val photo: ImageView? = itemView.findViewById(R.id.photo)

    open fun bind(currentGame: QuestGame, activeGame: Int, totalGames: Int) {
        bindTaskCounter(activeGame, totalGames)
        bindDescription(detailScrollPanel, currentGame.description)
        bindTitle(title, currentGame.name)
        photo?.let { bindPhoto(it, currentGame) }
    }

    fun bindPanel(slidingPanelView: FullScreenAwareSlidingPanel) {
        slidingPanelView.addPanelSlideListener(object : SlidingUpPanelLayout.PanelSlideListener {

            override fun onPanelSlide(panel: View?, slideOffset: Float) {
                // Do nothing
            }

            // Only EXPANDED counts as open; any other state offers "show" and expands on click.
            // Until the first state change, the button keeps whatever text and click handling it
            // had before.
            override fun onPanelStateChanged(panel: View?, previousState: SlidingUpPanelLayout.PanelState?, newState: SlidingUpPanelLayout.PanelState) {
                if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    showButton?.text = context.getString(R.string.hide_description)
                    showButton?.onClick {
                        slidingPanelView.collapse()
                    }
                } else {
                    showButton?.text = context.getString(R.string.show_description)
                    showButton?.onClick {
                        slidingPanelView.expand()
                    }
                }
            }
        })
    }


    protected open fun bindTaskCounter(activeGame: Int, totalGames: Int) {
        // activeGame is zero-based, so index 2 of 5 games is formatted as 3 and 5 through the
        // point_out_of string.
        taskCounter?.let { it.text = context.getString(R.string.point_out_of, activeGame + 1, totalGames) }
    }

    protected open fun bindTitle(titleTextView: TextView?, title: String) {
        titleTextView?.let { it.text = title }
    }

    protected open fun bindDescription(detailScrollPanel: View?, content: String) {
        // The content goes into the description view found at construction.
        description?.let { it.text = content }
    }

    protected open fun bindPhoto(photo: ImageView, game: QuestGame) {
        // Fetches the medium-size picture for the game's id.
        val gamePictureUrl = UrlProvider.getQuestGamePictureUrl(game.id, ImageSize.MEDIUM)
        val requestOptions = RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
        // While the real image loads, the configured placeholder drawable, also centre-cropped, is
        // shown as its thumbnail.
        val thumbnailRequest = Glide.with(TreespotApplication.application)
                .asBitmap()
                .load(TreespotApplication.settings.placeHolderDrawable)
                .apply(RequestOptions().centerCrop())

        // The main request runs in the binder's context and caches on disk under the ALL strategy.
        Glide.with(context)
                .asBitmap()
                .load(gamePictureUrl)
                .thumbnail(thumbnailRequest)
                .apply(requestOptions)
                .into(photo)
    }
}
