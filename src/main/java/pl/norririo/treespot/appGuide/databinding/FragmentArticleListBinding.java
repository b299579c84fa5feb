/*
 * Binds the article list screen: a ConstraintLayout root with an ArticleList view, a TextView for
 * the empty state and a CollapsingListToolbar. bind searches the three ids in order and returns a
 * binding only when all are found. Otherwise it throws a NullPointerException naming the first
 * absent id. The inflate overloads create the view and pass it to bind.
 */
package pl.norririo.treespot.appGuide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.norririo.treespot.appGuide.R;
import pl.norririo.treespot.appGuideUi.toolbar.CollapsingListToolbar;
import pl.norririo.treespot.guideCommon.article.list.ArticleList;

public final class FragmentArticleListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ArticleList articleListRecyclerView;

  @NonNull
  public final TextView articlesEmptyList;

  @NonNull
  public final CollapsingListToolbar toolbar;

  /**
   * The constructor is private, so instances come only from bind, which has checked every
   * argument.
   */
  private FragmentArticleListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ArticleList articleListRecyclerView, @NonNull TextView articlesEmptyList,
      @NonNull CollapsingListToolbar toolbar) {
    this.rootView = rootView;
    this.articleListRecyclerView = articleListRecyclerView;
    this.articlesEmptyList = articlesEmptyList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentArticleListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentArticleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by hand after inflation. With it true and no parent, addView would
    // throw.
    View root = inflater.inflate(R.layout.fragment_article_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentArticleListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.article_list_recycler_view;
      // The result is assigned as ArticleList, so a view of another class under this id throws
      // ClassCastException here instead of being reported as a missing id.
      ArticleList articleListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (articleListRecyclerView == null) {
        break missingId;
      }

      id = R.id.articles_empty_list;
      TextView articlesEmptyList = ViewBindings.findChildViewById(rootView, id);
      if (articlesEmptyList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      CollapsingListToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentArticleListBinding((ConstraintLayout) rootView, articleListRecyclerView,
          articlesEmptyList, toolbar);
    }
    // This is reached only after a break. getResourceName turns the stored int id into its
    // package-qualified resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
