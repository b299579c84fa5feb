/*
 * Shows a list of articles, optionally filtered by category, and lets the user open one. The view
 * model is held by the feature_articles navigation graph, so it can outlive this fragment's view.
 * onViewCreated sets up the list, its row clicks and the toolbar. onViewStateRestored then
 * subscribes to the view model's state and asks it to load articles based on the fragment
 * arguments. Each state that arrives replaces the list contents and shows or hides an empty-list
 * message.
 */
package pl.norririo.treespot.appGuide.article.list.view

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager

import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.framework.guide.extensions.getCategorydIds
import pl.norririo.framework.guide.extensions.getCategoryId
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.article.list.recyclerView.ArticleViewHolderManager
import pl.norririo.treespot.appGuideUi.toolbar.CollapsingListToolbar
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory
import pl.norririo.treespot.guideCommon.article.Article
import pl.norririo.treespot.guideCommon.article.list.ArticleList
import pl.norririo.treespot.guideCommon.item.putItemId

class ArticleListFragment : Fragment(R.layout.fragment_article_list) {
    // View model scoped to the articles navigation graph
    private val viewModel: ArticleListViewModel by createViewModelLazy(
        ArticleListViewModel::class,
        { findNavController().getViewModelStoreOwner(R.id.feature_articles).viewModelStore },
        { KoinViewModelFactory(null, null) }
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ArticleList>(R.id.article_list_recycler_view)
            .initialize(ArticleViewHolderManager(), LinearLayoutManager(requireContext()))
        // A tapped row navigates to the article detail feature, and only the article's id goes
        // into the argument bundle.
        requireView().findViewById<ArticleList>(R.id.article_list_recycler_view).onRowClickedListener { article ->
            findNavController().navigate(
                R.id.action_navArticleListFragment_to_navArticleDetailFeature,
                Bundle().putItemId(article.id)
            )
        }
        prepareToolbar()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // The observer is tied to viewLifecycleOwner, so it ends with the view rather than the
        // fragment, and null states are skipped.
        viewModel.stateData.observeSkipNull(viewLifecycleOwner) { renderViewState(it) }
        val categoryId = arguments?.getCategoryId()
        val categoryIds = arguments?.getCategorydIds()
        // A non-zero single category id takes priority, so categoryId 5 loads listOf(5). A
        // categoryId of 0 is treated as absent, and the id list is tried next. With neither
        // present, all articles load. This runs on every call to onViewStateRestored.
        if (categoryId != null && categoryId != 0) viewModel.loadByCategoryIds(listOf(categoryId))
        else if (categoryIds != null) viewModel.loadByCategoryIds(categoryIds)
        else viewModel.loadAll()

    }

    private fun prepareToolbar() {
        // The menu must be set first, because the menu_drawer lookup below expects this inflated
        // menu to contain that item.
        requireView().findViewById<CollapsingListToolbar>(R.id.toolbar).setMenu(R.menu.menu_basic)
        requireView().findViewById<CollapsingListToolbar>(R.id.toolbar)
            .setTitle(getString(R.string.articles))
        requireView().findViewById<CollapsingListToolbar>(R.id.toolbar).setOnNavigationClick {
            requireActivity().onBackPressed()
        }
        requireView().findViewById<CollapsingListToolbar>(R.id.toolbar).menu.findItem(R.id.menu_drawer)
            .setOnMenuItemClickListener {
                (requireActivity() as? DrawerMenuView)?.openMenu()
                true
            }
    }

    private fun renderViewState(viewState: ArticleListViewState) {
        // toMutableList builds a new list, so the list receives its own copy instead of the
        // state's collection.
        val articles: List<Article> = viewState.article.toMutableList()
        requireView().findViewById<ArticleList>(R.id.article_list_recycler_view).submitList(articles)
        // The empty message is toggled on every state, so it is visible only while the submitted
        // list has no articles.
        if (articles.isEmpty())
            requireView().findViewById<TextView>(R.id.articles_empty_list).showView()
        else
            requireView().findViewById<TextView>(R.id.articles_empty_list).hideView()
    }
}
