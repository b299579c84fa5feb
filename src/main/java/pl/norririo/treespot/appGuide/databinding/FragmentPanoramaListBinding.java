/*
 * Binds the panorama list screen: a ConstraintLayout root holding a TextView, a PanoramaList and a
 * CollapsingListToolbar. inflate creates the tree from R.layout.fragment_panorama_list and passes
 * it to bind. bind finds the three children and fails on the first that is absent, so no binding
 * exists with a null field.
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
import pl.norririo.treespot.appGuide.panorama.list.PanoramaList;
import pl.norririo.treespot.appGuideUi.toolbar.CollapsingListToolbar;

public final class FragmentPanoramaListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView emptyList;

  /**
   * Typed as PanoramaList rather than a plain RecyclerView, so the view with that id must be a
   * PanoramaList for the assignment in bind to work.
   */
  @NonNull
  public final PanoramaList panoramaListRecyclerView;

  @NonNull
  public final CollapsingListToolbar toolbar;

  private FragmentPanoramaListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView emptyList, @NonNull PanoramaList panoramaListRecyclerView,
      @NonNull CollapsingListToolbar toolbar) {
    this.rootView = rootView;
    this.emptyList = emptyList;
    this.panoramaListRecyclerView = panoramaListRecyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPanoramaListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPanoramaListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only feeds layout params to the inflater; addView runs afterwards when attachToParent
    // is true, so parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_panorama_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPanoramaListBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Order matters only for reporting: the check stops at the first null, so with both
    // panorama_list_recycler_view and toolbar missing, the exception names
    // panorama_list_recycler_view.
    missingId: {
      id = R.id.empty_list;
      TextView emptyList = ViewBindings.findChildViewById(rootView, id);
      if (emptyList == null) {
        break missingId;
      }

      id = R.id.panorama_list_recycler_view;
      PanoramaList panoramaListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (panoramaListRecyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      CollapsingListToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException unless it is a ConstraintLayout.
      return new FragmentPanoramaListBinding((ConstraintLayout) rootView, emptyList,
          panoramaListRecyclerView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
