/*
 * Binds the fragment_fav_item_list layout, a ConstraintLayout root holding an empty-state TextView
 * and a RecyclerView, to typed fields. inflate builds the tree and hands it to bind, which
 * requires both ids below the root and throws a NullPointerException naming whichever it finds
 * missing first.
 */
package pl.norririo.treespot.appGuide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.norririo.treespot.appGuide.R;

/**
 * Created only by bind, so both view fields are non-null on any instance.
 */
public final class FragmentFavItemListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView favEmptyMessage;

  @NonNull
  public final RecyclerView favItemRecyclerView;

  private FragmentFavItemListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView favEmptyMessage, @NonNull RecyclerView favItemRecyclerView) {
    this.rootView = rootView;
    this.favEmptyMessage = favEmptyMessage;
    this.favItemRecyclerView = favItemRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFavItemListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFavItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is this layout's root even when a
    // parent is given; attaching, if asked for, happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_fav_item_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFavItemListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // fav_empty_message is checked before the recycler, so when both are absent the error names
      // the message view.
      id = R.id.fav_empty_message;
      TextView favEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (favEmptyMessage == null) {
        break missingId;
      }

      id = R.id.fav_item_recycler_view;
      RecyclerView favItemRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (favItemRecyclerView == null) {
        break missingId;
      }

      // The root is cast only now, so a root that is not a ConstraintLayout throws
      // ClassCastException after both lookups succeed.
      return new FragmentFavItemListBinding((ConstraintLayout) rootView, favEmptyMessage,
          favItemRecyclerView);
    }
    // id still holds whichever lookup broke out, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
