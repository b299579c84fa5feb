package pl.norririo.treespot.appGuide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.norririo.treespot.appGuide.R;
import pl.norririo.treespot.appGuide.place.detail.InfoButton;

public final class LayoutInfoBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, matching the cast in bind and the return type of getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final InfoButton infoEmail;

  @NonNull
  public final InfoButton infoMap;

  @NonNull
  public final InfoButton infoPhone;

  @NonNull
  public final InfoButton infoWww;

  private LayoutInfoBinding(@NonNull LinearLayout rootView, @NonNull InfoButton infoEmail,
      @NonNull InfoButton infoMap, @NonNull InfoButton infoPhone, @NonNull InfoButton infoWww) {
    this.rootView = rootView;
    this.infoEmail = infoEmail;
    this.infoMap = infoMap;
    this.infoPhone = infoPhone;
    this.infoWww = infoWww;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the return value as the layout root; attaching to
    // parent is then done by hand.
    View root = inflater.inflate(R.layout.layout_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInfoBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.info_email;
      InfoButton infoEmail = ViewBindings.findChildViewById(rootView, id);
      if (infoEmail == null) {
        break missingId;
      }

      id = R.id.info_map;
      InfoButton infoMap = ViewBindings.findChildViewById(rootView, id);
      if (infoMap == null) {
        break missingId;
      }

      id = R.id.info_phone;
      InfoButton infoPhone = ViewBindings.findChildViewById(rootView, id);
      if (infoPhone == null) {
        break missingId;
      }

      id = R.id.info_www;
      InfoButton infoWww = ViewBindings.findChildViewById(rootView, id);
      if (infoWww == null) {
        break missingId;
      }

      // Requires a LinearLayout root and is reached only once all four buttons are non-null.
      return new LayoutInfoBinding((LinearLayout) rootView, infoEmail, infoMap, infoPhone, infoWww);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
