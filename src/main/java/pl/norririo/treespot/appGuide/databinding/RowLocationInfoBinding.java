/*
 * Binds the row_location_info layout, whose root is a FrameLayout holding a ConstraintLayout, a
 * distance arrow and a distance text. It can be inflated on its own, and RowPanoramaBinding also
 * calls its bind on an embedded view. A missing child here therefore surfaces while a panorama row
 * is being bound, as a NullPointerException thrown from this class.
 */
package pl.norririo.treespot.appGuide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.norririo.treespot.appGuide.R;

/**
 * RowDetailLocationInfoBinding binds the same two ids under a ConstraintLayout root. This class
 * instead expects a FrameLayout root and also exposes the inner ConstraintLayout.
 */
public final class RowLocationInfoBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView itemDistanceArrow;

    @NonNull
    public final TextView itemDistanceText;

    @NonNull
    public final ConstraintLayout locationRootLayout;

    private RowLocationInfoBinding(@NonNull FrameLayout rootView,
            @NonNull ImageView itemDistanceArrow, @NonNull TextView itemDistanceText,
            @NonNull ConstraintLayout locationRootLayout) {
        this.rootView = rootView;
        this.itemDistanceArrow = itemDistanceArrow;
        this.itemDistanceText = itemDistanceText;
        this.locationRootLayout = locationRootLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RowLocationInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowLocationInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.row_location_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowLocationInfoBinding bind(@NonNull View rootView) {
        // Any missing child breaks out with its id, which is then reported.
        int id;
        // findChildViewById searches at any depth below the root's direct children, so the arrow
        // and text are found wherever they sit inside the root's subtree.
        missingId: {
            id = R.id.item_distance_arrow;
            ImageView itemDistanceArrow = ViewBindings.findChildViewById(rootView, id);
            if (itemDistanceArrow == null) {
                break missingId;
            }

            id = R.id.item_distance_text;
            TextView itemDistanceText = ViewBindings.findChildViewById(rootView, id);
            if (itemDistanceText == null) {
                break missingId;
            }

            // This lookup is for a child, not the root. location_root_layout must sit beneath the
            // FrameLayout, since the root itself is never matched by findChildViewById.
            id = R.id.location_root_layout;
            ConstraintLayout locationRootLayout = ViewBindings.findChildViewById(rootView, id);
            if (locationRootLayout == null) {
                break missingId;
            }

            // The FrameLayout cast throws ClassCastException for any other root type, and it does
            // so only after all three lookups have succeeded.
            return new RowLocationInfoBinding((FrameLayout) rootView, itemDistanceArrow,
                    itemDistanceText, locationRootLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
