/*
 * Gives typed access to the three required children of the row_article layout, whose root is a
 * MaterialCardView. inflate builds the tree and passes it to bind. bind finds item_image,
 * item_name and linearLayout, in that order, under the root's children, and builds the binding
 * only when all three exist. The first one missing ends the lookup with a NullPointerException
 * naming it.
 */
package pl.norririo.treespot.appGuide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import pl.norririo.treespot.appGuide.R;

public final class RowArticleBinding implements ViewBinding {

    @NonNull
    private final MaterialCardView rootView;

    @NonNull
    public final ImageView itemImage;

    @NonNull
    public final TextView itemName;

    @NonNull
    public final LinearLayout linearLayout;

    private RowArticleBinding(@NonNull MaterialCardView rootView, @NonNull ImageView itemImage,
            @NonNull TextView itemName, @NonNull LinearLayout linearLayout) {
        this.rootView = rootView;
        this.itemImage = itemImage;
        this.itemName = itemName;
        this.linearLayout = linearLayout;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static RowArticleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowArticleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false, so inflate returns the card itself, which bind needs as its
        // root. When attaching is requested, addView does it afterwards, and that call needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.row_article, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowArticleBinding bind(@NonNull View rootView) {
        // Any missing child breaks out with its id, which is then reported.
        int id;
        // A root that is not a MaterialCardView passes all three lookups and then fails with
        // ClassCastException at the cast in the return statement.
        missingId: {
            id = R.id.item_image;
            ImageView itemImage = ViewBindings.findChildViewById(rootView, id);
            if (itemImage == null) {
                break missingId;
            }

            id = R.id.item_name;
            TextView itemName = ViewBindings.findChildViewById(rootView, id);
            if (itemName == null) {
                break missingId;
            }

            id = R.id.linearLayout;
            LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout == null) {
                break missingId;
            }

            return new RowArticleBinding((MaterialCardView) rootView, itemImage, itemName,
                    linearLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
