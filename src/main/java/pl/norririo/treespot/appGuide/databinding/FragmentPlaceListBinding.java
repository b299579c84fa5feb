/*
 * Binds the place list screen: a ConstraintLayout root with a TextView, a CollapsingFilterView, an
 * ImageView, a PlaceList and a CollapsingListToolbar. Both inflate overloads create the tree from
 * R.layout.fragment_place_list and end in bind. bind looks up the five children in order and
 * either builds the instance through the private constructor or throws, naming the first one it
 * could not find.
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

import pl.norririo.treespot.appGuide.R;
import pl.norririo.treespot.appGuideUi.toolbar.CollapsingFilterView;
import pl.norririo.treespot.appGuideUi.toolbar.CollapsingListToolbar;
import pl.norririo.treespot.guideCommon.place.list.PlaceList;

public final class FragmentPlaceListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView emptyList;

  @NonNull
  public final CollapsingFilterView filterView;

  @NonNull
  public final ImageView openMap;

  /**
   * Declared as PlaceList, so the view under place_list_recycler_view has to be of that type for
   * the assignment in bind to succeed.
   */
  @NonNull
  public final PlaceList placeListRecyclerView;

  @NonNull
  public final CollapsingListToolbar toolbar;

  private FragmentPlaceListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView emptyList, @NonNull CollapsingFilterView filterView,
      @NonNull ImageView openMap, @NonNull PlaceList placeListRecyclerView,
      @NonNull CollapsingListToolbar toolbar) {
    this.rootView = rootView;
    this.emptyList = emptyList;
    this.filterView = filterView;
    this.openMap = openMap;
    this.placeListRecyclerView = placeListRecyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlaceListBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without parent-supplied layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlaceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is kept out of the inflate call and done with addView below; a null parent with
    // attachToParent true fails there.
    View root = inflater.inflate(R.layout.fragment_place_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlaceListBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // id is reassigned before each lookup so that, after any break, it holds the id that came back
    // null; if only toolbar is absent, the first four lookups succeed and the message names
    // toolbar.
    missingId: {
      id = R.id.empty_list;
      TextView emptyList = ViewBindings.findChildViewById(rootView, id);
      if (emptyList == null) {
        break missingId;
      }

      id = R.id.filter_view;
      CollapsingFilterView filterView = ViewBindings.findChildViewById(rootView, id);
      if (filterView == null) {
        break missingId;
      }

      id = R.id.open_map;
      ImageView openMap = ViewBindings.findChildViewById(rootView, id);
      if (openMap == null) {
        break missingId;
      }

      id = R.id.place_list_recycler_view;
      PlaceList placeListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (placeListRecyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      CollapsingListToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a ConstraintLayout.
      return new FragmentPlaceListBinding((ConstraintLayout) rootView, emptyList, filterView,
          openMap, placeListRecyclerView, toolbar);
    }
    // Reached only by a break out of the block above; the successful path has already returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
