/*
 * Shows one guide article: the item id comes from the fragment arguments, the article is loaded
 * through a view model, and the view redraws whenever its state changes. A successful state fills
 * in the name and description and swaps in a photo pager built from the article's images. Tapping
 * the pager opens a full gallery. Toolbar icons open the drawer menu or go back.
 */
package pl.norririo.treespot.appGuide.article.detail.view

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController

import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.photopager.PagerBuilder
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.article.detail.viewData.ArticleDetailViewState
import pl.norririo.treespot.appGuideUi.toolbar.ApplicationToolbarTransparent
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.article.ArticleDetail
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.item.getItemId
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.multimedia.filterNoRole
import pl.norririo.treespot.treespotCommon.gallery.GalleryScreen
import pl.norririo.treespot.treespotCommon.gallery.PhotoWithDescription

class ArticleDetailFragment : Fragment(R.layout.fragment_article_detail) {

    /**
     * The store comes from the navigation graph feature_article_detail, so every destination in
     * that graph shares the view model and it outlives this fragment while the graph is on the
     * back stack.
     */
    private val viewModel: ArticleDetailViewModel by createViewModelLazy(
        ArticleDetailViewModel::class,
        { findNavController().getViewModelStoreOwner(R.id.feature_article_detail).viewModelStore },
        { KoinViewModelFactory(null, null) }
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! throws if the arguments are missing or hold no item id, so this screen must
        // always be opened with one.
        val itemId = arguments?.getItemId()!!
        setupViewModel(itemId)
        prepareToolbar()
    }

    private fun setupViewModel(id: ItemId) {
        // Loading starts before the observer is registered. The observer is tied to the view
        // lifecycle, so it is removed when the view is destroyed.
        viewModel.loadArticle(id)
        viewModel.stateData.observeSkipNull(viewLifecycleOwner, ::renderViewState)
    }

    private fun renderViewState(state: ArticleDetailViewState) {
        val item = state.articleDetail

        // Success wins only when the detail is present. A success state with a null detail falls
        // through to the error and loading checks, and both of those do nothing.
        if (state.showSuccess && item != null) renderSuccess(item)
        else if (state.showError) renderError()
        else if (state.showLoading) renderLoading()
    }

    private fun renderSuccess(detail: ArticleDetail) {
        // The name is trimmed so stray leading or trailing whitespace in the data is not shown.
        requireView().findViewById<TextView>(R.id.item_detail_name).text = detail.name.trim()

        detail.description.loadToTextView(
            requireView().findViewById(R.id.article_description)
        )
        renderMultimedia(detail.multimedia)
    }

    private fun renderLoading() {
        // noop
    }


    private fun renderError() {
        // noop
    }


    /**
     * The drawer icon does nothing if the host activity does not implement DrawerMenuView, because
     * of the safe cast.
     */
    private fun prepareToolbar() {
        requireView().findViewById<ApplicationToolbarTransparent>(R.id.toolbar)
            .findViewById<View>(R.id.toolbar_drawer_icon)
            .onClick {
                (requireActivity() as? DrawerMenuView)?.openMenu()
            }

        requireView().findViewById<ApplicationToolbarTransparent>(R.id.toolbar)
            .findViewById<View>(R.id.toolbar_navigation_icon)
            .onClick {
                requireActivity().onBackPressed()
            }
    }

    /**
     * After filterNoRole, only scaled images are kept, each at medium size with its description.
     * An empty result still builds an empty pager.
     */
    private fun renderMultimedia(allMultimedia: List<ItemMultimedia>) {
        allMultimedia.filterNoRole().filterIsInstance<ItemMultimedia.ScaledPhoto.Image>()
            .map { it.getWithDescription(ImageSize.MEDIUM) }
            .let { renderImages(it) }
    }

    private fun renderImages(photos: List<PhotoWithDescription>) {
        val items = photos.map { it.photo }
        // The pager auto-scrolls every 5000 ms and shows the no_photo placeholder.
        val imagePager = PagerBuilder()
            .setPlaceholder(R.drawable.no_photo)
            .setScrollable(true, 5000L)
            .build()
            .apply {
                load(items)
            }
        // replace swaps out any pager added by an earlier state, so repeated success states do not
        // stack pagers in the container.
        childFragmentManager
            .beginTransaction()
            .replace(R.id.article_photo_pager_container, imagePager)
            .commit()

        // A tap on any page opens the gallery with the whole photo list, not only the tapped
        // photo.
        imagePager.onItemClick = { startGallery(photos) }
    }

    private fun startGallery(photos: List<PhotoWithDescription>) {
        GalleryScreen(photos).show(requireContext())
    }

}
