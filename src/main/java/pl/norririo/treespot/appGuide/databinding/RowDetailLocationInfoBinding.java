/*
 * Binds the row_detail_location_info layout: a ConstraintLayout root holding a distance arrow
 * image and a distance text. bind looks up the arrow first, then the text, and builds the binding
 * only if both exist. Otherwise it throws a NullPointerException with the name of the first
 * missing id.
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

public final class RowDetailLocationInfoBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView itemDistanceArrow;

    @NonNull
    public final TextView itemDistanceText;

    /**
     * The constructor is private, and bind is its only caller; bind passes views it has already
     * checked against null.
     */
    private RowDetailLocationInfoBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView itemDistanceArrow, @NonNull TextView itemDistanceText) {
        this.rootView = rootView;
        this.itemDistanceArrow = itemDistanceArrow;
        this.itemDistanceText = itemDistanceText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RowDetailLocationInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowDetailLocationInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.row_detail_location_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowDetailLocationInfoBinding bind(@NonNull View rootView) {
        // Any missing child breaks out with its id, which is then reported.
        int id;
        // If both children are absent, only item_distance_arrow is reported, because it is checked
        // first and the break skips the text lookup.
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

            // The cast runs after both lookups, so a root of another type that still contains both
            // ids fails with ClassCastException, not with the missing-view message.
            return new RowDetailLocationInfoBinding((ConstraintLayout) rootView, itemDistanceArrow,
                    itemDistanceText);
        }
        // getResourceName gives the full resource name, such as one ending in
        // id/item_distance_text, so the message points directly at the layout entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
