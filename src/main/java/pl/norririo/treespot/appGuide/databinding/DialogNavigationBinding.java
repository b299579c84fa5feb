/*
 * Binds the navigation dialog layout, a LinearLayout root with two TextView choices, each named by
 * its id. The short inflate overload calls the long one with no parent. Both hand the new view to
 * bind, which is also the entry point for a view inflated elsewhere.
 */
package pl.norririo.treespot.appGuide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.norririo.treespot.appGuide.R;

public final class DialogNavigationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView navigateByGoogle;

  @NonNull
  public final TextView navigateByTrip;

  private DialogNavigationBinding(@NonNull LinearLayout rootView,
      @NonNull TextView navigateByGoogle, @NonNull TextView navigateByTrip) {
    this.rootView = rootView;
    this.navigateByGoogle = navigateByGoogle;
    this.navigateByTrip = navigateByTrip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView separately means the root stored in the binding is
    // the inflated view, not the parent.
    View root = inflater.inflate(R.layout.dialog_navigation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNavigationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.navigate_by_google;
      TextView navigateByGoogle = ViewBindings.findChildViewById(rootView, id);
      if (navigateByGoogle == null) {
        break missingId;
      }

      id = R.id.navigate_by_trip;
      TextView navigateByTrip = ViewBindings.findChildViewById(rootView, id);
      if (navigateByTrip == null) {
        break missingId;
      }

      return new DialogNavigationBinding((LinearLayout) rootView, navigateByGoogle, navigateByTrip);
    }
    // This is reached only when a lookup broke out of the block. The resource name of the stored
    // id goes into the exception message, and the cast of rootView to LinearLayout is never
    // attempted.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
