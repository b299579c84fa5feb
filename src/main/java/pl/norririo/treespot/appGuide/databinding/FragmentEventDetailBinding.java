/*
 * Binds the views of the fragment_event_detail layout to typed public fields. Callers either
 * inflate the layout through one of the inflate overloads or pass an existing tree to bind, and
 * both routes end in bind. bind looks up each required id below the root and throws a
 * NullPointerException naming the first id it cannot find; otherwise it builds the instance
 * through the private constructor. The root must be a CoordinatorLayout, and the title area is
 * held as a nested LayoutEventDetailNameBinding rather than a plain view.
 */
package pl.norririo.treespot.appGuide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;

import pl.norririo.treespot.appGuide.R;
import pl.norririo.treespot.appGuideUi.favourites.FavouritesView;
import pl.norririo.treespot.appGuideUi.toolbar.ApplicationToolbarTransparent;
import pl.norririo.treespot.guideCommon.place.list.PlaceList;

/**
 * Only bind calls the private constructor, and it null-checks every view first, so a returned
 * instance has no null field and no field is ever reassigned.
 */
public final class FragmentEventDetailBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same CoordinatorLayout object as
   * articleDetailRootView.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout articleDetailAppBarLayout;

  /**
   * Not a child lookup: bind fills this by casting the root itself, so it aliases rootView.
   */
  @NonNull
  public final CoordinatorLayout articleDetailRootView;

  @NonNull
  public final TextView eventDescription;

  @NonNull
  public final NestedScrollView eventDetailScroll;

  @NonNull
  public final LinearLayout eventDetailScrollInside;

  @NonNull
  public final FavouritesView eventFavouritesButton;

  @NonNull
  public final FrameLayout eventPhotoPagerContainer;

  @NonNull
  public final PlaceList eventRelatedPlaces;

  @NonNull
  public final TextView eventRelatedPlacesLabel;

  @NonNull
  public final ConstraintLayout eventRelatedPlacesLayout;

  @NonNull
  public final MaterialButton eventRelatedPlacesMore;

  @NonNull
  public final ImageView eventShare;

  /**
   * Holds the binding built from the view found under R.id.title_layout, so the views inside the
   * title area are reached through it rather than through this class.
   */
  @NonNull
  public final LayoutEventDetailNameBinding titleLayout;

  @NonNull
  public final ApplicationToolbarTransparent toolbar;

  /**
   * Private, so bind is the only way in, and each argument has already passed its null check
   * there.
   */
  private FragmentEventDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout articleDetailAppBarLayout,
      @NonNull CoordinatorLayout articleDetailRootView, @NonNull TextView eventDescription,
      @NonNull NestedScrollView eventDetailScroll,
      @NonNull LinearLayout eventDetailScrollInside,
      @NonNull FavouritesView eventFavouritesButton,
      @NonNull FrameLayout eventPhotoPagerContainer, @NonNull PlaceList eventRelatedPlaces,
      @NonNull TextView eventRelatedPlacesLabel,
      @NonNull ConstraintLayout eventRelatedPlacesLayout,
      @NonNull MaterialButton eventRelatedPlacesMore, @NonNull ImageView eventShare,
      @NonNull LayoutEventDetailNameBinding titleLayout,
      @NonNull ApplicationToolbarTransparent toolbar) {
    this.rootView = rootView;
    this.articleDetailAppBarLayout = articleDetailAppBarLayout;
    this.articleDetailRootView = articleDetailRootView;
    this.eventDescription = eventDescription;
    this.eventDetailScroll = eventDetailScroll;
    this.eventDetailScrollInside = eventDetailScrollInside;
    this.eventFavouritesButton = eventFavouritesButton;
    this.eventPhotoPagerContainer = eventPhotoPagerContainer;
    this.eventRelatedPlaces = eventRelatedPlaces;
    this.eventRelatedPlacesLabel = eventRelatedPlacesLabel;
    this.eventRelatedPlacesLayout = eventRelatedPlacesLayout;
    this.eventRelatedPlacesMore = eventRelatedPlacesMore;
    this.eventShare = eventShare;
    this.titleLayout = titleLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the view bind received, so after inflate this is the new layout root, whether or not
    // it was added to a parent.
    return rootView;
  }

  @NonNull
  public static FragmentEventDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated root is left detached, and no container applies its XML layout
    // params, so the caller must place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEventDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflater returns this layout's root instead of the
    // parent, which is what bind needs; the parent is still passed so its layout params can be
    // applied.
    View root = inflater.inflate(R.layout.fragment_event_detail, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent fails here with a NullPointerException, because the
      // parent is annotated Nullable but used unconditionally.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEventDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.article_detail_app_bar_layout;
      // findChildViewById searches the root's children and their descendants, not the root itself,
      // so an id placed on the root would count as missing.
      AppBarLayout articleDetailAppBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (articleDetailAppBarLayout == null) {
        break missingId;
      }

      // The cast comes after the first lookup, so a layout without the app bar is reported as
      // missing before a wrong root type could surface as a ClassCastException.
      CoordinatorLayout articleDetailRootView = (CoordinatorLayout) rootView;

      id = R.id.event_description;
      TextView eventDescription = ViewBindings.findChildViewById(rootView, id);
      if (eventDescription == null) {
        break missingId;
      }

      id = R.id.event_detail_scroll;
      NestedScrollView eventDetailScroll = ViewBindings.findChildViewById(rootView, id);
      if (eventDetailScroll == null) {
        break missingId;
      }

      id = R.id.event_detail_scroll_inside;
      LinearLayout eventDetailScrollInside = ViewBindings.findChildViewById(rootView, id);
      if (eventDetailScrollInside == null) {
        break missingId;
      }

      id = R.id.event_favourites_button;
      // Each lookup is typed by its variable, so a view with this id that is not a FavouritesView
      // throws ClassCastException instead of the missing-view error.
      FavouritesView eventFavouritesButton = ViewBindings.findChildViewById(rootView, id);
      if (eventFavouritesButton == null) {
        break missingId;
      }

      id = R.id.event_photo_pager_container;
      FrameLayout eventPhotoPagerContainer = ViewBindings.findChildViewById(rootView, id);
      if (eventPhotoPagerContainer == null) {
        break missingId;
      }

      id = R.id.event_related_places;
      PlaceList eventRelatedPlaces = ViewBindings.findChildViewById(rootView, id);
      if (eventRelatedPlaces == null) {
        break missingId;
      }

      id = R.id.event_related_places_label;
      TextView eventRelatedPlacesLabel = ViewBindings.findChildViewById(rootView, id);
      if (eventRelatedPlacesLabel == null) {
        break missingId;
      }

      id = R.id.event_related_places_layout;
      ConstraintLayout eventRelatedPlacesLayout = ViewBindings.findChildViewById(rootView, id);
      if (eventRelatedPlacesLayout == null) {
        break missingId;
      }

      id = R.id.event_related_places_more;
      MaterialButton eventRelatedPlacesMore = ViewBindings.findChildViewById(rootView, id);
      if (eventRelatedPlacesMore == null) {
        break missingId;
      }

      id = R.id.event_share;
      ImageView eventShare = ViewBindings.findChildViewById(rootView, id);
      if (eventShare == null) {
        break missingId;
      }

      id = R.id.title_layout;
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      // The title view is wrapped before the toolbar is looked up, so any exception from the
      // nested bind surfaces ahead of a missing-toolbar error.
      LayoutEventDetailNameBinding binding_titleLayout = LayoutEventDetailNameBinding.bind(titleLayout);

      id = R.id.toolbar;
      ApplicationToolbarTransparent toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the root goes in twice, as rootView and as
      // articleDetailRootView.
      return new FragmentEventDetailBinding((CoordinatorLayout) rootView,
          articleDetailAppBarLayout, articleDetailRootView, eventDescription, eventDetailScroll,
          eventDetailScrollInside, eventFavouritesButton, eventPhotoPagerContainer,
          eventRelatedPlaces, eventRelatedPlacesLabel, eventRelatedPlacesLayout,
          eventRelatedPlacesMore, eventShare, binding_titleLayout, toolbar);
    }
    // Only reached through a break, so id names the first missing view in lookup order;
    // getResourceName turns the integer into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
