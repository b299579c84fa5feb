/*
 * Binds the trip-content layout: a NestedScrollView holding the trip's description, an info block,
 * navigation text views, a photo pager container, labels for pictures and places, and a PlaceList.
 * inflate builds R.layout.fragment_trip_content and passes the root to bind. bind resolves each
 * child by id in a fixed order and throws with the name of the first one it could not find. Two
 * fields differ from plain lookups: the scroll panel is the root itself, and the panorama entry is
 * a nested binding built from an included view.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import pl.norririo.treespot.appGuide.R;
import pl.norririo.treespot.appGuideUi.info.TripDetailInfo;
import pl.norririo.treespot.guideCommon.place.list.PlaceList;

@SuppressWarnings("all")
public final class FragmentTripContentBinding implements ViewBinding {
  /**
   * The same object is also exposed as itemDetailScrollPanel, so both references point to one
   * view.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialCardView aboutTheCity;

  @NonNull
  public final TextView itemDescriptionWebView;

  @NonNull
  public final NestedScrollView itemDetailScrollPanel;

  /**
   * Held as a LayoutOpenPanoramaBinding rather than a View, so the panorama's children are reached
   * through that binding's own fields.
   */
  @NonNull
  public final LayoutOpenPanoramaBinding seePanorama;

  @NonNull
  public final TripDetailInfo tripDetailInfo;

  @NonNull
  public final TextView tripDetailNavigate;

  @NonNull
  public final TextView tripDetailNavigateByGoogle;

  @NonNull
  public final LinearLayout tripPanel;

  @NonNull
  public final FrameLayout tripPhotoPagerContainer;

  @NonNull
  public final TextView tripPicturesLabel;

  @NonNull
  public final TextView tripPlacesLabel;

  @NonNull
  public final PlaceList tripPlacesLabelRecyclerView;

  /**
   * Private; only bind calls it, after every lookup and the nested binding have produced non-null
   * values.
   */
  private FragmentTripContentBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialCardView aboutTheCity, @NonNull TextView itemDescriptionWebView,
      @NonNull NestedScrollView itemDetailScrollPanel, @NonNull LayoutOpenPanoramaBinding seePanorama,
      @NonNull TripDetailInfo tripDetailInfo, @NonNull TextView tripDetailNavigate,
      @NonNull TextView tripDetailNavigateByGoogle, @NonNull LinearLayout tripPanel,
      @NonNull FrameLayout tripPhotoPagerContainer, @NonNull TextView tripPicturesLabel,
      @NonNull TextView tripPlacesLabel, @NonNull PlaceList tripPlacesLabelRecyclerView) {
    this.rootView = rootView;
    this.aboutTheCity = aboutTheCity;
    this.itemDescriptionWebView = itemDescriptionWebView;
    this.itemDetailScrollPanel = itemDetailScrollPanel;
    this.seePanorama = seePanorama;
    this.tripDetailInfo = tripDetailInfo;
    this.tripDetailNavigate = tripDetailNavigate;
    this.tripDetailNavigateByGoogle = tripDetailNavigateByGoogle;
    this.tripPanel = tripPanel;
    this.tripPhotoPagerContainer = tripPhotoPagerContainer;
    this.tripPicturesLabel = tripPicturesLabel;
    this.tripPlacesLabel = tripPlacesLabel;
    this.tripPlacesLabelRecyclerView = tripPlacesLabelRecyclerView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTripContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTripContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is handled below rather than by inflate, so the view passed to bind is the scroll
    // view itself. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_trip_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTripContentBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // id is set before each lookup, so after a break it holds the id that failed. For example,
    // with trip_panel absent, the earlier lookups pass and the message names trip_panel.
    missingId: {
      id = R.id.about_the_city;
      MaterialCardView aboutTheCity = ViewBindings.findChildViewById(rootView, id);
      if (aboutTheCity == null) {
        break missingId;
      }

      id = R.id.item_description_web_view;
      TextView itemDescriptionWebView = ViewBindings.findChildViewById(rootView, id);
      if (itemDescriptionWebView == null) {
        break missingId;
      }

      // There is no id lookup here because the scroll panel is the root view, so this step can
      // never break out. The cast throws ClassCastException if the root is some other type.
      NestedScrollView itemDetailScrollPanel = (NestedScrollView) rootView;

      id = R.id.see_panorama;
      // Looked up as a plain View because it is the root of an included layout, which
      // LayoutOpenPanoramaBinding binds next.
      View seePanorama = ViewBindings.findChildViewById(rootView, id);
      if (seePanorama == null) {
        break missingId;
      }
      // Runs only once see_panorama was found. Views inside the included layout are resolved by
      // LayoutOpenPanoramaBinding.bind, not by the missingId block here.
      LayoutOpenPanoramaBinding binding_seePanorama = LayoutOpenPanoramaBinding.bind(seePanorama);

      id = R.id.trip_detail_info;
      TripDetailInfo tripDetailInfo = ViewBindings.findChildViewById(rootView, id);
      if (tripDetailInfo == null) {
        break missingId;
      }

      id = R.id.trip_detail_navigate;
      TextView tripDetailNavigate = ViewBindings.findChildViewById(rootView, id);
      if (tripDetailNavigate == null) {
        break missingId;
      }

      id = R.id.trip_detail_navigate_by_google;
      TextView tripDetailNavigateByGoogle = ViewBindings.findChildViewById(rootView, id);
      if (tripDetailNavigateByGoogle == null) {
        break missingId;
      }

      id = R.id.trip_panel;
      LinearLayout tripPanel = ViewBindings.findChildViewById(rootView, id);
      if (tripPanel == null) {
        break missingId;
      }

      id = R.id.trip_photo_pager_container;
      FrameLayout tripPhotoPagerContainer = ViewBindings.findChildViewById(rootView, id);
      if (tripPhotoPagerContainer == null) {
        break missingId;
      }

      id = R.id.trip_pictures_label;
      TextView tripPicturesLabel = ViewBindings.findChildViewById(rootView, id);
      if (tripPicturesLabel == null) {
        break missingId;
      }

      id = R.id.trip_places_label;
      TextView tripPlacesLabel = ViewBindings.findChildViewById(rootView, id);
      if (tripPlacesLabel == null) {
        break missingId;
      }

      id = R.id.trip_places_label_recycler_view;
      PlaceList tripPlacesLabelRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (tripPlacesLabelRecyclerView == null) {
        break missingId;
      }

      // rootView is cast again for the root field; it is the same object already passed as
      // itemDetailScrollPanel.
      return new FragmentTripContentBinding((NestedScrollView) rootView, aboutTheCity,
          itemDescriptionWebView, itemDetailScrollPanel, binding_seePanorama, tripDetailInfo,
          tripDetailNavigate, tripDetailNavigateByGoogle, tripPanel, tripPhotoPagerContainer,
          tripPicturesLabel, tripPlacesLabel, tripPlacesLabelRecyclerView);
    }
    // Only ids assigned in this method can appear in the message, since the panorama's inner views
    // are not checked in this block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
