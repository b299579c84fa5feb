/*
 * Binds the layout_event_detail_name layout, which has three plain child views and an included row
 * wrapped in a RowLocationInfoBinding. bind resolves the children in order. For the included row,
 * it passes the found view on to RowLocationInfoBinding.bind, so callers reach that row's children
 * through itemLocationInfo. Any missing id ends binding with an exception that names that id.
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

public final class LayoutEventDetailNameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView eventDate;

  @NonNull
  public final ImageView eventDetailCategoryImage;

  @NonNull
  public final TextView eventName;

  /**
   * A nested binding built from the view found under item_location_info, not that view itself.
   */
  @NonNull
  public final RowLocationInfoBinding itemLocationInfo;

  private LayoutEventDetailNameBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView eventDate, @NonNull ImageView eventDetailCategoryImage,
      @NonNull TextView eventName, @NonNull RowLocationInfoBinding itemLocationInfo) {
    this.rootView = rootView;
    this.eventDate = eventDate;
    this.eventDetailCategoryImage = eventDetailCategoryImage;
    this.eventName = eventName;
    this.itemLocationInfo = itemLocationInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEventDetailNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEventDetailNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used here only for LayoutParams. Attaching happens on the next lines, so bind
    // always gets the inflated root.
    View root = inflater.inflate(R.layout.layout_event_detail_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEventDetailNameBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.event_date;
      TextView eventDate = ViewBindings.findChildViewById(rootView, id);
      if (eventDate == null) {
        break missingId;
      }

      id = R.id.event_detail_category_image;
      ImageView eventDetailCategoryImage = ViewBindings.findChildViewById(rootView, id);
      if (eventDetailCategoryImage == null) {
        break missingId;
      }

      id = R.id.event_name;
      TextView eventName = ViewBindings.findChildViewById(rootView, id);
      if (eventName == null) {
        break missingId;
      }

      id = R.id.item_location_info;
      // Looked up as a plain View because the child binding, not this one, handles that row's
      // inner views.
      View itemLocationInfo = ViewBindings.findChildViewById(rootView, id);
      if (itemLocationInfo == null) {
        break missingId;
      }
      // Runs only after the null check above, so the nested bind always receives a found view. Any
      // exception it raises leaves this bind without a result.
      RowLocationInfoBinding binding_itemLocationInfo = RowLocationInfoBinding.bind(itemLocationInfo);

      return new LayoutEventDetailNameBinding((ConstraintLayout) rootView, eventDate,
          eventDetailCategoryImage, eventName, binding_itemLocationInfo);
    }
    // Reached only through a break, with id set to the lookup that failed. For example, a missing
    // event_name leaves id at R.id.event_name even though event_date and the image were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
