/*
 * Binds the trip-detail screen layout. Its ConstraintLayout root holds image buttons for navigate,
 * full screen, gallery, layers, places close and poi, plus a UserLocationButton, a sliding
 * FrameLayout, a CoordinatorLayout and a PlaceList. inflate builds R.layout.fragment_trip_detail
 * and passes the root to bind. bind resolves each child by id in a fixed order and constructs the
 * binding only when none are missing; the first one not found is reported by resource name.
 */
package pl.norririo.treespot.appGuide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationButton;
import pl.norririo.treespot.appGuide.R;
import pl.norririo.treespot.guideCommon.place.list.PlaceList;

@SuppressWarnings("all")
public final class FragmentTripDetailBinding implements ViewBinding {
  /**
   * The layout root, returned by getRoot. It is a different view from tripDetailRoot, which is a
   * CoordinatorLayout found by id beneath it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView navigateButton;

  @NonNull
  public final FrameLayout sliding;

  @NonNull
  public final LinearLayout tripDetailButtonLayout;

  @NonNull
  public final ImageView tripDetailFullScreenButton;

  @NonNull
  public final ImageView tripDetailGalleryButton;

  @NonNull
  public final ImageView tripDetailLayersButton;

  /**
   * Typed as UserLocationButton, so the view with id trip_detail_location_button must be that
   * class for the assignment in bind to succeed.
   */
  @NonNull
  public final UserLocationButton tripDetailLocationButton;

  @NonNull
  public final ImageView tripDetailPlacesCloseButton;

  @NonNull
  public final ImageView tripDetailPoiButton;

  /**
   * This is not the binding root: it is looked up as a child, and getRoot returns the
   * ConstraintLayout instead.
   */
  @NonNull
  public final CoordinatorLayout tripDetailRoot;

  @NonNull
  public final PlaceList tripPoisRecyclerView;

  /**
   * Private; bind is the only caller and passes only views whose lookups returned non-null.
   */
  private FragmentTripDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView navigateButton, @NonNull FrameLayout sliding,
      @NonNull LinearLayout tripDetailButtonLayout, @NonNull ImageView tripDetailFullScreenButton,
      @NonNull ImageView tripDetailGalleryButton, @NonNull ImageView tripDetailLayersButton,
      @NonNull UserLocationButton tripDetailLocationButton,
      @NonNull ImageView tripDetailPlacesCloseButton, @NonNull ImageView tripDetailPoiButton,
      @NonNull CoordinatorLayout tripDetailRoot, @NonNull PlaceList tripPoisRecyclerView) {
    this.rootView = rootView;
    this.navigateButton = navigateButton;
    this.sliding = sliding;
    this.tripDetailButtonLayout = tripDetailButtonLayout;
    this.tripDetailFullScreenButton = tripDetailFullScreenButton;
    this.tripDetailGalleryButton = tripDetailGalleryButton;
    this.tripDetailLayersButton = tripDetailLayersButton;
    this.tripDetailLocationButton = tripDetailLocationButton;
    this.tripDetailPlacesCloseButton = tripDetailPlacesCloseButton;
    this.tripDetailPoiButton = tripDetailPoiButton;
    this.tripDetailRoot = tripDetailRoot;
    this.tripPoisRecyclerView = tripPoisRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTripDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless form with a null parent and no attach, so the root gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTripDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params while attach stays false, so the returned view is the layout
    // root that bind needs. Attaching afterwards requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_trip_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTripDetailBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // The order of lookups decides what gets reported. For example, if both sliding and
    // trip_pois_recycler_view are absent, navigate_button passes, sliding fails first, and only
    // sliding is named.
    missingId: {
      id = R.id.navigate_button;
      ImageView navigateButton = ViewBindings.findChildViewById(rootView, id);
      if (navigateButton == null) {
        break missingId;
      }

      id = R.id.sliding;
      FrameLayout sliding = ViewBindings.findChildViewById(rootView, id);
      if (sliding == null) {
        break missingId;
      }

      id = R.id.trip_detail_button_layout;
      LinearLayout tripDetailButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (tripDetailButtonLayout == null) {
        break missingId;
      }

      id = R.id.trip_detail_full_screen_button;
      ImageView tripDetailFullScreenButton = ViewBindings.findChildViewById(rootView, id);
      if (tripDetailFullScreenButton == null) {
        break missingId;
      }

      id = R.id.trip_detail_gallery_button;
      ImageView tripDetailGalleryButton = ViewBindings.findChildViewById(rootView, id);
      if (tripDetailGalleryButton == null) {
        break missingId;
      }

      id = R.id.trip_detail_layers_button;
      ImageView tripDetailLayersButton = ViewBindings.findChildViewById(rootView, id);
      if (tripDetailLayersButton == null) {
        break missingId;
      }

      id = R.id.trip_detail_location_button;
      UserLocationButton tripDetailLocationButton = ViewBindings.findChildViewById(rootView, id);
      if (tripDetailLocationButton == null) {
        break missingId;
      }

      id = R.id.trip_detail_places_close_button;
      ImageView tripDetailPlacesCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (tripDetailPlacesCloseButton == null) {
        break missingId;
      }

      id = R.id.trip_detail_poi_button;
      ImageView tripDetailPoiButton = ViewBindings.findChildViewById(rootView, id);
      if (tripDetailPoiButton == null) {
        break missingId;
      }

      // Looked up like any other child even though it is a layout container, so a missing
      // CoordinatorLayout stops binding just as a missing button would.
      id = R.id.trip_detail_root;
      CoordinatorLayout tripDetailRoot = ViewBindings.findChildViewById(rootView, id);
      if (tripDetailRoot == null) {
        break missingId;
      }

      id = R.id.trip_pois_recycler_view;
      PlaceList tripPoisRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (tripPoisRecyclerView == null) {
        break missingId;
      }

      // Reached only with all children found; the cast requires the layout root to be a
      // ConstraintLayout.
      return new FragmentTripDetailBinding((ConstraintLayout) rootView, navigateButton, sliding,
          tripDetailButtonLayout, tripDetailFullScreenButton, tripDetailGalleryButton,
          tripDetailLayersButton, tripDetailLocationButton, tripDetailPlacesCloseButton,
          tripDetailPoiButton, tripDetailRoot, tripPoisRecyclerView);
    }
    // id still holds the value from the failed lookup. getResourceName turns it into a readable
    // name, and the error is raised as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
