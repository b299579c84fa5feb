/*
 * Binds the place detail screen, whose root is a CoordinatorLayout, to eighteen public fields:
 * fifteen looked-up views, the root itself under a second name, and two nested bindings. inflate
 * builds the tree from R.layout.fragment_place_detail and passes it to bind. bind walks seventeen
 * ids in a fixed order and wraps two of the found views in their own binding classes. Only after
 * every lookup succeeds does it call the private constructor, so no field of a returned instance
 * is null.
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

import pl.norririo.treespot.appGuide.R;
import pl.norririo.treespot.appGuideUi.favourites.FavouritesView;
import pl.norririo.treespot.appGuideUi.toolbar.ApplicationToolbarTransparent;
import pl.norririo.treespot.commonAudio.AudioLayout;
import pl.norririo.treespot.guideCommon.trip.list.TripList;

public final class FragmentPlaceDetailBinding implements ViewBinding {
  /**
   * Private root returned by getRoot; it is the same object as articleDetailRootView, since bind
   * uses the root for both.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout articleDetailAppBarLayout;

  /**
   * Not looked up by id: bind fills it with the root view itself, so it duplicates getRoot under
   * another name.
   */
  @NonNull
  public final CoordinatorLayout articleDetailRootView;

  @NonNull
  public final AudioLayout audioLayout;

  @NonNull
  public final TripList connectedTripsList;

  @NonNull
  public final TextView connectedTripsListLabel;

  @NonNull
  public final ConstraintLayout connectedTripsListLayout;

  @NonNull
  public final ImageView itemYoutubeThumb;

  @NonNull
  public final TextView navigate;

  @NonNull
  public final TextView placeDescription;

  @NonNull
  public final NestedScrollView placeDetailScroll;

  @NonNull
  public final LinearLayout placeDetailScrollInside;

  @NonNull
  public final FavouritesView placeFavouritesButton;

  @NonNull
  public final FrameLayout placePhotoPagerContainer;

  @NonNull
  public final ImageView placeShare;

  /**
   * Holds a binding object, not a view, created from the child found under see_panorama.
   */
  @NonNull
  public final LayoutOpenPanoramaBinding seePanorama;

  /**
   * Like seePanorama, this is a nested binding, built from the child found under title_layout.
   */
  @NonNull
  public final LayoutPlaceDetailNameBinding titleLayout;

  @NonNull
  public final ApplicationToolbarTransparent toolbar;

  @NonNull
  public final TextView youtubeLabel;

  /**
   * Private and called only from bind, after all seventeen lookups and both nested binds have
   * finished.
   */
  private FragmentPlaceDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout articleDetailAppBarLayout,
      @NonNull CoordinatorLayout articleDetailRootView, @NonNull AudioLayout audioLayout,
      @NonNull TripList connectedTripsList, @NonNull TextView connectedTripsListLabel,
      @NonNull ConstraintLayout connectedTripsListLayout, @NonNull ImageView itemYoutubeThumb,
      @NonNull TextView navigate, @NonNull TextView placeDescription,
      @NonNull NestedScrollView placeDetailScroll,
      @NonNull LinearLayout placeDetailScrollInside, @NonNull FavouritesView placeFavouritesButton,
      @NonNull FrameLayout placePhotoPagerContainer, @NonNull ImageView placeShare,
      @NonNull LayoutOpenPanoramaBinding seePanorama, @NonNull LayoutPlaceDetailNameBinding titleLayout,
      @NonNull ApplicationToolbarTransparent toolbar, @NonNull TextView youtubeLabel) {
    this.rootView = rootView;
    this.articleDetailAppBarLayout = articleDetailAppBarLayout;
    this.articleDetailRootView = articleDetailRootView;
    this.audioLayout = audioLayout;
    this.connectedTripsList = connectedTripsList;
    this.connectedTripsListLabel = connectedTripsListLabel;
    this.connectedTripsListLayout = connectedTripsListLayout;
    this.itemYoutubeThumb = itemYoutubeThumb;
    this.navigate = navigate;
    this.placeDescription = placeDescription;
    this.placeDetailScroll = placeDetailScroll;
    this.placeDetailScrollInside = placeDetailScrollInside;
    this.placeFavouritesButton = placeFavouritesButton;
    this.placePhotoPagerContainer = placePhotoPagerContainer;
    this.placeShare = placeShare;
    this.seePanorama = seePanorama;
    this.titleLayout = titleLayout;
    this.toolbar = toolbar;
    this.youtubeLabel = youtubeLabel;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlaceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, leaving the root detached and without layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlaceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params during inflation; attaching is done by
    // addView afterwards, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_place_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlaceDetailBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Every lookup reassigns id first, so a break leaves id equal to the one that failed; with
    // audio_layout and navigate both missing, the break comes at audio_layout and the message
    // names only that one.
    missingId: {
      id = R.id.article_detail_app_bar_layout;
      AppBarLayout articleDetailAppBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (articleDetailAppBarLayout == null) {
        break missingId;
      }

      // The root doubles as articleDetailRootView. This cast runs after the app bar lookup, so a
      // root that is not a CoordinatorLayout throws ClassCastException here rather than a
      // missing-view error, unless the app bar was already missing.
      CoordinatorLayout articleDetailRootView = (CoordinatorLayout) rootView;

      id = R.id.audio_layout;
      AudioLayout audioLayout = ViewBindings.findChildViewById(rootView, id);
      if (audioLayout == null) {
        break missingId;
      }

      id = R.id.connected_trips_list;
      TripList connectedTripsList = ViewBindings.findChildViewById(rootView, id);
      if (connectedTripsList == null) {
        break missingId;
      }

      id = R.id.connected_trips_list_label;
      TextView connectedTripsListLabel = ViewBindings.findChildViewById(rootView, id);
      if (connectedTripsListLabel == null) {
        break missingId;
      }

      id = R.id.connected_trips_list_layout;
      ConstraintLayout connectedTripsListLayout = ViewBindings.findChildViewById(rootView, id);
      if (connectedTripsListLayout == null) {
        break missingId;
      }

      id = R.id.item_youtube_thumb;
      ImageView itemYoutubeThumb = ViewBindings.findChildViewById(rootView, id);
      if (itemYoutubeThumb == null) {
        break missingId;
      }

      id = R.id.navigate;
      TextView navigate = ViewBindings.findChildViewById(rootView, id);
      if (navigate == null) {
        break missingId;
      }

      id = R.id.place_description;
      TextView placeDescription = ViewBindings.findChildViewById(rootView, id);
      if (placeDescription == null) {
        break missingId;
      }

      id = R.id.place_detail_scroll;
      NestedScrollView placeDetailScroll = ViewBindings.findChildViewById(rootView, id);
      if (placeDetailScroll == null) {
        break missingId;
      }

      id = R.id.place_detail_scroll_inside;
      LinearLayout placeDetailScrollInside = ViewBindings.findChildViewById(rootView, id);
      if (placeDetailScrollInside == null) {
        break missingId;
      }

      id = R.id.place_favourites_button;
      FavouritesView placeFavouritesButton = ViewBindings.findChildViewById(rootView, id);
      if (placeFavouritesButton == null) {
        break missingId;
      }

      id = R.id.place_photo_pager_container;
      FrameLayout placePhotoPagerContainer = ViewBindings.findChildViewById(rootView, id);
      if (placePhotoPagerContainer == null) {
        break missingId;
      }

      id = R.id.place_share;
      ImageView placeShare = ViewBindings.findChildViewById(rootView, id);
      if (placeShare == null) {
        break missingId;
      }

      id = R.id.see_panorama;
      // Found as a plain View because it is only used to create a nested binding below.
      View seePanorama = ViewBindings.findChildViewById(rootView, id);
      if (seePanorama == null) {
        break missingId;
      }
      // The nested binding is built before the next id is assigned, and nothing here catches
      // exceptions, so anything thrown inside its bind propagates as is and is not turned into
      // this method's missing-view message.
      LayoutOpenPanoramaBinding binding_seePanorama = LayoutOpenPanoramaBinding.bind(seePanorama);

      id = R.id.title_layout;
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      // Same pattern as see_panorama: the raw child is wrapped, and only the binding is kept.
      LayoutPlaceDetailNameBinding binding_titleLayout = LayoutPlaceDetailNameBinding.bind(titleLayout);

      id = R.id.toolbar;
      ApplicationToolbarTransparent toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.youtube_label;
      TextView youtubeLabel = ViewBindings.findChildViewById(rootView, id);
      if (youtubeLabel == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout a second time; both casts yield the same object, so
      // rootView and articleDetailRootView are identical.
      return new FragmentPlaceDetailBinding((CoordinatorLayout) rootView, articleDetailAppBarLayout,
          articleDetailRootView, audioLayout, connectedTripsList, connectedTripsListLabel,
          connectedTripsListLayout, itemYoutubeThumb, navigate, placeDescription, placeDetailScroll,
          placeDetailScrollInside, placeFavouritesButton, placePhotoPagerContainer, placeShare,
          binding_seePanorama, binding_titleLayout, toolbar, youtubeLabel);
    }
    // Only reachable through a break; id here is the last id assigned in the block, which
    // getResourceName expands to the full name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
