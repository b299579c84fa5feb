/*
 * Binds the row_panorama layout: a MaterialCardView with category and item images, city and name
 * texts, a LinearLayout and an embedded location-info block. bind resolves the children in field
 * order. The location-info child is first found as a plain View and then handed to
 * RowLocationInfoBinding.bind, so this binding exposes a nested binding rather than raw views for
 * that block. Any missing id, here or inside the nested block, ends with a NullPointerException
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

public final class RowPanoramaBinding implements ViewBinding {

    @NonNull
    private final MaterialCardView rootView;

    @NonNull
    public final ImageView itemCategoryImage;

    @NonNull
    public final TextView itemCity;

    @NonNull
    public final ImageView itemImage;

    /**
     * This field holds a nested binding, not a view. Its getRoot is the item_location_info view
     * found in this row, and its own fields reach the distance arrow and text.
     */
    @NonNull
    public final RowLocationInfoBinding itemLocationInfo;

    @NonNull
    public final TextView itemName;

    @NonNull
    public final LinearLayout linearLayout;

    private RowPanoramaBinding(@NonNull MaterialCardView rootView,
            @NonNull ImageView itemCategoryImage, @NonNull TextView itemCity,
            @NonNull ImageView itemImage, @NonNull RowLocationInfoBinding itemLocationInfo,
            @NonNull TextView itemName, @NonNull LinearLayout linearLayout) {
        this.rootView = rootView;
        this.itemCategoryImage = itemCategoryImage;
        this.itemCity = itemCity;
        this.itemImage = itemImage;
        this.itemLocationInfo = itemLocationInfo;
        this.itemName = itemName;
        this.linearLayout = linearLayout;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static RowPanoramaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowPanoramaBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.row_panorama, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowPanoramaBinding bind(@NonNull View rootView) {
        // Any missing child breaks out with its id, which is then reported.
        int id;
        missingId: {
            id = R.id.item_category_image;
            ImageView itemCategoryImage = ViewBindings.findChildViewById(rootView, id);
            if (itemCategoryImage == null) {
                break missingId;
            }

            id = R.id.item_city;
            TextView itemCity = ViewBindings.findChildViewById(rootView, id);
            if (itemCity == null) {
                break missingId;
            }

            id = R.id.item_image;
            ImageView itemImage = ViewBindings.findChildViewById(rootView, id);
            if (itemImage == null) {
                break missingId;
            }

            id = R.id.item_location_info;
            // Typed as View because only its existence is checked here. Its type and children are
            // checked by the nested bind.
            View itemLocationInfo = ViewBindings.findChildViewById(rootView, id);
            if (itemLocationInfo == null) {
                break missingId;
            }
            // This runs before item_name and linearLayout are checked, so a missing child inside
            // the location block is reported, by RowLocationInfoBinding's own throw, ahead of a
            // missing item_name. If item_location_info is not a FrameLayout, the nested bind
            // throws ClassCastException here.
            RowLocationInfoBinding binding_itemLocationInfo = RowLocationInfoBinding.bind(itemLocationInfo);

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

            // Reached only after the nested bind has succeeded, so binding_itemLocationInfo
            // already has all of its own fields filled.
            return new RowPanoramaBinding((MaterialCardView) rootView, itemCategoryImage, itemCity,
                    itemImage, binding_itemLocationInfo, itemName, linearLayout);
        }
        // Only ids checked directly in this method reach here. Failures inside the nested bind
        // throw from that method and never set id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
