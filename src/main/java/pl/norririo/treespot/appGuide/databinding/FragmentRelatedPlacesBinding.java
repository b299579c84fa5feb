/*
 * Binds the related-places layout, exposing its label and its PlaceList of places. inflate builds
 * the tree from R.layout.fragment_related_places and passes the root to bind. bind resolves both
 * children by id or throws, naming the first one it could not find. The root must be a
 * ConstraintLayout.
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
import pl.norririo.treespot.guideCommon.place.list.PlaceList;

@SuppressWarnings("all")
public final class FragmentRelatedPlacesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView relatedListLabel;

  /**
   * The view at related_list_recycler_view must be a PlaceList, because bind assigns the lookup
   * result straight to this type.
   */
  @NonNull
  public final PlaceList relatedListRecyclerView;

  private FragmentRelatedPlacesBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView relatedListLabel, @NonNull PlaceList relatedListRecyclerView) {
    this.rootView = rootView;
    this.relatedListLabel = relatedListLabel;
    this.relatedListRecyclerView = relatedListRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRelatedPlacesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRelatedPlacesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets layout params from it. Attaching is done separately
    // so that bind receives the layout's own root, and parent must be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.fragment_related_places, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRelatedPlacesBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // The label is checked before the list, so if both are missing only related_list_label appears
    // in the message.
    missingId: {
      id = R.id.related_list_label;
      TextView relatedListLabel = ViewBindings.findChildViewById(rootView, id);
      if (relatedListLabel == null) {
        break missingId;
      }

      id = R.id.related_list_recycler_view;
      PlaceList relatedListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (relatedListRecyclerView == null) {
        break missingId;
      }

      // Both views were found here; the cast fails with ClassCastException if the layout root is
      // not a ConstraintLayout.
      return new FragmentRelatedPlacesBinding((ConstraintLayout) rootView, relatedListLabel,
          relatedListRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
