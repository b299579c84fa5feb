/*
 * Binds one audio guide row: a category icon and two text views inside a FrameLayout root. inflate
 * inflates R.layout.row_audioguide, attaches it only when asked, and passes the root to bind. bind
 * checks category_icon, item_address and title in order and throws on the first one missing.
 * DialogAudioBinding calls bind on its included row, so a missing child there fails the whole
 * dialog binding.
 */
package pl.norririo.treespot.featureAudioGuide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ImageView;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import pl.norririo.treespot.featureAudioGuide.R;

public final class RowAudioguideBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView categoryIcon;

  @NonNull
  public final TextView itemAddress;

  @NonNull
  public final TextView title;

  private RowAudioguideBinding(@NonNull FrameLayout rootView, @NonNull ImageView categoryIcon, @NonNull TextView itemAddress, @NonNull TextView title) {
    this.rootView = rootView;
    this.categoryIcon = categoryIcon;
    this.itemAddress = itemAddress;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowAudioguideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowAudioguideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_audioguide, parent, false);
    // The layout was inflated without attaching so the root, not the parent, is what gets bound;
    // it is added to the parent here when requested.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowAudioguideBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // A break leads straight to the throw after this block; the return runs only when all three
    // views were found.
    missingId: {
      id = R.id.category_icon;
      ImageView categoryIcon = rootView.findViewById(id);
      if (categoryIcon == null) {
        break missingId;
      }

      id = R.id.item_address;
      TextView itemAddress = rootView.findViewById(id);
      if (itemAddress == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The row's root must be a FrameLayout, or this cast throws ClassCastException.
      return new RowAudioguideBinding((FrameLayout) rootView, categoryIcon, itemAddress, title);
    }
    // Example: a row without item_address stops with id set to R.id.item_address, and that
    // resource name appears in the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
