/*
 * Binds the layout_trip_detail_name layout and exposes its category image, name text and
 * FavouritesView as typed fields. The inflate overloads end in bind, which resolves the three
 * children by id in that order. It either builds the holder or throws with the resource name of
 * the first id not found.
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
import pl.norririo.treespot.appGuideUi.favourites.FavouritesView;

public final class LayoutTripDetailNameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView tripDetailCategoryImage;

  @NonNull
  public final TextView tripDetailName;

  /**
   * Typed as the custom FavouritesView, so the lookup in bind fails with ClassCastException if
   * that id sits on a different view class.
   */
  @NonNull
  public final FavouritesView tripFavouritesView;

  private LayoutTripDetailNameBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView tripDetailCategoryImage, @NonNull TextView tripDetailName,
      @NonNull FavouritesView tripFavouritesView) {
    this.rootView = rootView;
    this.tripDetailCategoryImage = tripDetailCategoryImage;
    this.tripDetailName = tripDetailName;
    this.tripFavouritesView = tripFavouritesView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTripDetailNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTripDetailNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the LayoutParams. addView below does the attaching, so
    // the binding wraps the root and not the parent.
    View root = inflater.inflate(R.layout.layout_trip_detail_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTripDetailNameBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // Each break skips the constructor call. When all three views are found, the return inside
    // this block is the only way out.
    missingId: {
      id = R.id.trip_detail_category_image;
      ImageView tripDetailCategoryImage = ViewBindings.findChildViewById(rootView, id);
      if (tripDetailCategoryImage == null) {
        break missingId;
      }

      id = R.id.trip_detail_name;
      TextView tripDetailName = ViewBindings.findChildViewById(rootView, id);
      if (tripDetailName == null) {
        break missingId;
      }

      id = R.id.trip_favourites_view;
      FavouritesView tripFavouritesView = ViewBindings.findChildViewById(rootView, id);
      if (tripFavouritesView == null) {
        break missingId;
      }

      // Requires the inflated root to be a ConstraintLayout.
      return new LayoutTripDetailNameBinding((ConstraintLayout) rootView, tripDetailCategoryImage,
          tripDetailName, tripFavouritesView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Raised as a NullPointerException whose message names the missing id, for example the
    // trip_favourites_view entry when only that view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
