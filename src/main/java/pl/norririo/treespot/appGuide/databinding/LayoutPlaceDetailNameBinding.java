/*
 * Binds the layout_place_detail_name layout: an address text, a category image, a name text and an
 * included row wrapped in a RowDetailLocationInfoBinding. bind looks up the four children in that
 * order and hands the included row's view to RowDetailLocationInfoBinding.bind. It builds the
 * holder only when all lookups succeed; otherwise it throws, naming the first missing id.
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

public final class LayoutPlaceDetailNameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView itemDetailAddress;

  @NonNull
  public final ImageView itemDetailCategoryImage;

  @NonNull
  public final TextView itemDetailName;

  /**
   * A nested binding made from the view under item_location_info. Callers reach that row's
   * children through it instead of through their own lookups.
   */
  @NonNull
  public final RowDetailLocationInfoBinding itemLocationInfo;

  private LayoutPlaceDetailNameBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView itemDetailAddress, @NonNull ImageView itemDetailCategoryImage,
      @NonNull TextView itemDetailName, @NonNull RowDetailLocationInfoBinding itemLocationInfo) {
    this.rootView = rootView;
    this.itemDetailAddress = itemDetailAddress;
    this.itemDetailCategoryImage = itemDetailCategoryImage;
    this.itemDetailName = itemDetailName;
    this.itemLocationInfo = itemLocationInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlaceDetailNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPlaceDetailNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so bind gets the inflated root. A true attachToParent with a
    // null parent then throws on addView.
    View root = inflater.inflate(R.layout.layout_place_detail_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPlaceDetailNameBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.item_detail_address;
      TextView itemDetailAddress = ViewBindings.findChildViewById(rootView, id);
      if (itemDetailAddress == null) {
        break missingId;
      }

      id = R.id.item_detail_category_image;
      ImageView itemDetailCategoryImage = ViewBindings.findChildViewById(rootView, id);
      if (itemDetailCategoryImage == null) {
        break missingId;
      }

      id = R.id.item_detail_name;
      TextView itemDetailName = ViewBindings.findChildViewById(rootView, id);
      if (itemDetailName == null) {
        break missingId;
      }

      id = R.id.item_location_info;
      // Uses the same id as the included row in the event detail layout, but this layout binds it
      // with RowDetailLocationInfoBinding instead of RowLocationInfoBinding.
      View itemLocationInfo = ViewBindings.findChildViewById(rootView, id);
      if (itemLocationInfo == null) {
        break missingId;
      }
      // Called only after the null check, so the nested bind never sees a null view. An exception
      // it throws leaves this bind without a result.
      RowDetailLocationInfoBinding binding_itemLocationInfo = RowDetailLocationInfoBinding.bind(itemLocationInfo);

      return new LayoutPlaceDetailNameBinding((ConstraintLayout) rootView, itemDetailAddress,
          itemDetailCategoryImage, itemDetailName, binding_itemLocationInfo);
    }
    // For example, if only item_detail_name is missing, the address and image lookups pass and id
    // is R.id.item_detail_name when this runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
