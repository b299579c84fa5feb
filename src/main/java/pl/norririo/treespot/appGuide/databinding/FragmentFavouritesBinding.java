/*
 * Binds the fragment_favourites layout to typed fields: a tab strip, separate list views for
 * events, places and trips, an empty-state image and message, two floating action buttons and a
 * collapsing toolbar. inflate creates the tree and delegates to bind, which resolves all nine ids
 * below the ConstraintLayout root in a fixed order. bind builds an instance only if every view is
 * present; otherwise it throws a NullPointerException naming the first absent id.
 */
package pl.norririo.treespot.appGuide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import pl.norririo.treespot.appGuide.R;
import pl.norririo.treespot.appGuideUi.toolbar.CollapsingListToolbar;
import pl.norririo.treespot.guideCommon.event.list.EventList;
import pl.norririo.treespot.guideCommon.place.list.PlaceList;
import pl.norririo.treespot.guideCommon.trip.list.TripList;

/**
 * Constructed only through bind, so all nine view fields are non-null.
 */
public final class FragmentFavouritesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView favEmptyImage;

  @NonNull
  public final TextView favEmptyMessage;

  /**
   * The three list fields are independent views found under their own ids, and the binding holds
   * all of them at once.
   */
  @NonNull
  public final EventList favouritesEventList;

  @NonNull
  public final PlaceList favouritesPlaceList;

  @NonNull
  public final TripList favouritesTripList;

  @NonNull
  public final FloatingActionButton navigate;

  @NonNull
  public final FloatingActionButton openMap;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final CollapsingListToolbar toolbar;

  private FragmentFavouritesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView favEmptyImage, @NonNull TextView favEmptyMessage,
      @NonNull EventList favouritesEventList, @NonNull PlaceList favouritesPlaceList,
      @NonNull TripList favouritesTripList, @NonNull FloatingActionButton navigate,
      @NonNull FloatingActionButton openMap, @NonNull TabLayout tabLayout,
      @NonNull CollapsingListToolbar toolbar) {
    this.rootView = rootView;
    this.favEmptyImage = favEmptyImage;
    this.favEmptyMessage = favEmptyMessage;
    this.favouritesEventList = favouritesEventList;
    this.favouritesPlaceList = favouritesPlaceList;
    this.favouritesTripList = favouritesTripList;
    this.navigate = navigate;
    this.openMap = openMap;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view passed to bind; after inflate that is the new root, attached or not.
    return rootView;
  }

  @NonNull
  public static FragmentFavouritesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the result detached, so the caller must add it to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFavouritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflater returns this layout's root rather than the
    // parent.
    View root = inflater.inflate(R.layout.fragment_favourites, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, or this throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFavouritesBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.fav_empty_image;
      ImageView favEmptyImage = ViewBindings.findChildViewById(rootView, id);
      if (favEmptyImage == null) {
        break missingId;
      }

      // fav_empty_message is also used by fragment_fav_item_list; each binding searches only below
      // its own root, so the two lookups do not interfere.
      id = R.id.fav_empty_message;
      TextView favEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (favEmptyMessage == null) {
        break missingId;
      }

      id = R.id.favourites_event_list;
      EventList favouritesEventList = ViewBindings.findChildViewById(rootView, id);
      if (favouritesEventList == null) {
        break missingId;
      }

      id = R.id.favourites_place_list;
      PlaceList favouritesPlaceList = ViewBindings.findChildViewById(rootView, id);
      if (favouritesPlaceList == null) {
        break missingId;
      }

      id = R.id.favourites_trip_list;
      TripList favouritesTripList = ViewBindings.findChildViewById(rootView, id);
      if (favouritesTripList == null) {
        break missingId;
      }

      // Lookups follow this order, so if both navigate and open_map are missing, the message names
      // navigate.
      id = R.id.navigate;
      FloatingActionButton navigate = ViewBindings.findChildViewById(rootView, id);
      if (navigate == null) {
        break missingId;
      }

      id = R.id.open_map;
      FloatingActionButton openMap = ViewBindings.findChildViewById(rootView, id);
      if (openMap == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // R.id.toolbar is typed as CollapsingListToolbar here, as in the event list binding, while
      // the event detail binding expects ApplicationToolbarTransparent under the same id.
      id = R.id.toolbar;
      CollapsingListToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast only after all nine lookups pass, so a wrong root type fails with
      // ClassCastException at this point.
      return new FragmentFavouritesBinding((ConstraintLayout) rootView, favEmptyImage,
          favEmptyMessage, favouritesEventList, favouritesPlaceList, favouritesTripList, navigate,
          openMap, tabLayout, toolbar);
    }
    // Only reached through a break, so id is the first missing view, turned into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
