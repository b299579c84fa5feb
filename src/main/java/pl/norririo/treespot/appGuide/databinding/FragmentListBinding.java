/*
 * Holds the views of a list screen. Either inflate overload builds the tree from
 * R.layout.fragment_list and passes it to bind, which looks up five required children under the
 * root. The returned object exposes those children as final fields, and the root through getRoot.
 * Instances come only from bind, so each field is set once and is never null.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.norririo.treespot.appGuide.R;
import pl.norririo.treespot.appGuideUi.toolbar.CollapsingFilterView;
import pl.norririo.treespot.appGuideUi.toolbar.CollapsingListToolbar;

public final class FragmentListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView emptyList;

  @NonNull
  public final CollapsingFilterView filterView;

  @NonNull
  public final ImageView openMap;

  @NonNull
  public final CollapsingListToolbar toolbar;

  @NonNull
  public final RecyclerView tripListRecyclerView;

  /**
   * Private, so bind, which null-checks every view first, is the only way to create an instance.
   */
  private FragmentListBinding(@NonNull ConstraintLayout rootView, @NonNull TextView emptyList,
      @NonNull CollapsingFilterView filterView, @NonNull ImageView openMap,
      @NonNull CollapsingListToolbar toolbar, @NonNull RecyclerView tripListRecyclerView) {
    this.rootView = rootView;
    this.emptyList = emptyList;
    this.filterView = filterView;
    this.openMap = openMap;
    this.toolbar = toolbar;
    this.tripListRecyclerView = tripListRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; attaching is done by hand below, so
    // parent must be non-null when attachToParent is true because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup breaks out past the return while id still holds the value just assigned,
    // so id names the missing view; if filter_view and toolbar are both absent, the break happens
    // at filter_view and only that one is reported.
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

      id = R.id.toolbar;
      CollapsingListToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.trip_list_recycler_view;
      RecyclerView tripListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (tripListRecyclerView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed in is not a ConstraintLayout.
      return new FragmentListBinding((ConstraintLayout) rootView, emptyList, filterView, openMap,
          toolbar, tripListRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
