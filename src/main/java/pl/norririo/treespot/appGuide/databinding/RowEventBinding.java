/*
 * Binds the row_event layout, a MaterialCardView holding an event's address and date texts, a
 * category image, an item image, a name text and a LinearLayout. Both inflate overloads build the
 * view tree and delegate to bind. bind resolves the six children in field order and constructs the
 * binding only when all of them are present. The first absent id stops the lookup and is reported
 * by name in a NullPointerException, while a root of another class fails the final cast instead.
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

/**
 * Fields are public and final, so callers read views directly. Each is set once and is non-null in
 * any binding that bind returns.
 */
public final class RowEventBinding implements ViewBinding {

    @NonNull
    private final MaterialCardView rootView;

    @NonNull
    public final TextView eventAddress;

    @NonNull
    public final TextView eventDate;

    @NonNull
    public final ImageView itemCategoryImage;

    @NonNull
    public final ImageView itemImage;

    @NonNull
    public final TextView itemName;

    @NonNull
    public final LinearLayout linearLayout;

    private RowEventBinding(@NonNull MaterialCardView rootView, @NonNull TextView eventAddress,
            @NonNull TextView eventDate, @NonNull ImageView itemCategoryImage,
            @NonNull ImageView itemImage, @NonNull TextView itemName,
            @NonNull LinearLayout linearLayout) {
        this.rootView = rootView;
        this.eventAddress = eventAddress;
        this.eventDate = eventDate;
        this.itemCategoryImage = itemCategoryImage;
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
    public static RowEventBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowEventBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the root parent-specific layout
        // parameters while still returning the card itself for bind.
        View root = inflater.inflate(R.layout.row_event, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowEventBinding bind(@NonNull View rootView) {
        // Any missing child breaks out with its id, which is then reported.
        int id;
        // Only the earliest missing id in field order is reported. For example, with item_image
        // and linearLayout both missing, the message names item_image, and linearLayout is never
        // looked up.
        missingId: {
            id = R.id.event_address;
            TextView eventAddress = ViewBindings.findChildViewById(rootView, id);
            if (eventAddress == null) {
                break missingId;
            }

            id = R.id.event_date;
            TextView eventDate = ViewBindings.findChildViewById(rootView, id);
            if (eventDate == null) {
                break missingId;
            }

            id = R.id.item_category_image;
            ImageView itemCategoryImage = ViewBindings.findChildViewById(rootView, id);
            if (itemCategoryImage == null) {
                break missingId;
            }

            // item_image, item_name and linearLayout are also looked up by RowArticleBinding and
            // RowPanoramaBinding. Here they are resolved only within this row's own tree.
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

            // The MaterialCardView cast is the last check, and it throws ClassCastException for
            // any other root even after all six lookups have succeeded.
            return new RowEventBinding((MaterialCardView) rootView, eventAddress, eventDate,
                    itemCategoryImage, itemImage, itemName, linearLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
