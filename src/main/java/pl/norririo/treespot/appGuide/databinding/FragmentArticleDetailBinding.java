/*
 * Binds the article detail screen: a CoordinatorLayout root with an app bar, a transparent
 * toolbar, a photo pager container, a nested scroll view, a LinearLayout and text views for the
 * name and description. bind checks seven child ids in a fixed order and stops at the first one
 * missing, reporting it by resource name. The eighth field, articleDetailRootView, is the root
 * itself. Both inflate overloads lead to bind, so every constructed binding has all fields
 * non-null.
 */
package pl.norririo.treespot.appGuide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import pl.norririo.treespot.appGuide.R;
import pl.norririo.treespot.appGuideUi.toolbar.ApplicationToolbarTransparent;

public final class FragmentArticleDetailBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView articleDescription;

  @NonNull
  public final AppBarLayout articleDetailAppBarLayout;

  /**
   * This is the same instance as rootView and getRoot().
   */
  @NonNull
  public final CoordinatorLayout articleDetailRootView;

  @NonNull
  public final LinearLayout articleDetailScrollInside;

  @NonNull
  public final FrameLayout articlePhotoPagerContainer;

  @NonNull
  public final TextView itemDetailName;

  @NonNull
  public final NestedScrollView placeDetailScroll;

  @NonNull
  public final ApplicationToolbarTransparent toolbar;

  /**
   * The constructor is private, so bind is the only way to get an instance, and it passes only
   * views it has already checked.
   */
  private FragmentArticleDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView articleDescription, @NonNull AppBarLayout articleDetailAppBarLayout,
      @NonNull CoordinatorLayout articleDetailRootView,
      @NonNull LinearLayout articleDetailScrollInside,
      @NonNull FrameLayout articlePhotoPagerContainer, @NonNull TextView itemDetailName,
      @NonNull NestedScrollView placeDetailScroll,
      @NonNull ApplicationToolbarTransparent toolbar) {
    this.rootView = rootView;
    this.articleDescription = articleDescription;
    this.articleDetailAppBarLayout = articleDetailAppBarLayout;
    this.articleDetailRootView = articleDetailRootView;
    this.articleDetailScrollInside = articleDetailScrollInside;
    this.articlePhotoPagerContainer = articlePhotoPagerContainer;
    this.itemDetailName = itemDetailName;
    this.placeDetailScroll = placeDetailScroll;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentArticleDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentArticleDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the screen layout itself, and the
    // parent only supplies layout params. With attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_article_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentArticleDetailBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order: description, app bar, scroll inside, photo pager container, item
    // name, scroll view, toolbar. id is set before each one, so if the app bar is absent, the
    // block exits with id holding R.id.article_detail_app_bar_layout and later views are not
    // searched.
    missingId: {
      id = R.id.article_description;
      TextView articleDescription = ViewBindings.findChildViewById(rootView, id);
      if (articleDescription == null) {
        break missingId;
      }

      id = R.id.article_detail_app_bar_layout;
      AppBarLayout articleDetailAppBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (articleDetailAppBarLayout == null) {
        break missingId;
      }

      // This is assigned without a search because the root carries this name. A root that is not a
      // CoordinatorLayout fails here with ClassCastException rather than the missing-view
      // exception.
      CoordinatorLayout articleDetailRootView = (CoordinatorLayout) rootView;

      id = R.id.article_detail_scroll_inside;
      LinearLayout articleDetailScrollInside = ViewBindings.findChildViewById(rootView, id);
      if (articleDetailScrollInside == null) {
        break missingId;
      }

      id = R.id.article_photo_pager_container;
      FrameLayout articlePhotoPagerContainer = ViewBindings.findChildViewById(rootView, id);
      if (articlePhotoPagerContainer == null) {
        break missingId;
      }

      id = R.id.item_detail_name;
      TextView itemDetailName = ViewBindings.findChildViewById(rootView, id);
      if (itemDetailName == null) {
        break missingId;
      }

      id = R.id.place_detail_scroll;
      NestedScrollView placeDetailScroll = ViewBindings.findChildViewById(rootView, id);
      if (placeDetailScroll == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The result is assigned as ApplicationToolbarTransparent, so a view of another class under
      // this id fails that cast instead of being reported as missing.
      ApplicationToolbarTransparent toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentArticleDetailBinding((CoordinatorLayout) rootView, articleDescription,
          articleDetailAppBarLayout, articleDetailRootView, articleDetailScrollInside,
          articlePhotoPagerContainer, itemDetailName, placeDetailScroll, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
