/*
 * Holds typed references to the views of the navigation_sliding_panel layout, so callers reach the
 * panel's controls without repeated lookups. Both inflate overloads build the view tree and hand
 * it to bind. bind looks up each required child by id in a fixed order and stops at the first one
 * that is absent. When every child is found, bind passes them all to the private constructor, so a
 * returned binding has every field filled; otherwise bind throws a NullPointerException naming the
 * missing id. The root ConstraintLayout is kept privately, returned by getRoot and also published
 * as sliding.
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

/**
 * Each public field is assigned once in the constructor and never reassigned, so a binding stays
 * tied to the one view tree that was given to bind.
 */
public final class NavigationSlidingPanelBinding implements ViewBinding {

    /**
     * This is the root passed to bind, already cast. getRoot returns it, and the sliding field
     * refers to the same instance.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * This field is typed as plain View rather than a subclass, so only View methods are available
     * without a cast. The same holds for divider1, divider2, guideline, navigationBg and sound.
     */
    @NonNull
    public final View close;

    @NonNull
    public final ImageView closeIcon;

    @NonNull
    public final TextView distanceToEnd;

    @NonNull
    public final ImageView distanceToEndIcon;

    @NonNull
    public final View divider1;

    @NonNull
    public final View divider2;

    @NonNull
    public final View guideline;

    @NonNull
    public final TextView hideTopPanel;

    @NonNull
    public final ImageView hideTopPanelIcon;

    @NonNull
    public final ImageView imageBike;

    @NonNull
    public final ImageView imageCar;

    @NonNull
    public final ImageView imageWalk;

    @NonNull
    public final TextView infoText;

    @NonNull
    public final View navigationBg;

    @NonNull
    public final TextView resetCamera;

    @NonNull
    public final ImageView resetCameraIcon;

    @NonNull
    public final ImageView reverseIcon;

    @NonNull
    public final TextView reverseTrip;

    /**
     * Unlike the other fields, this one is not found by lookup. bind fills it with rootView cast
     * to ConstraintLayout, so it is the very object that getRoot returns.
     */
    @NonNull
    public final ConstraintLayout sliding;

    @NonNull
    public final View sound;

    @NonNull
    public final ImageView soundIcon;

    @NonNull
    public final ImageView speedIcon;

    @NonNull
    public final TextView speedText;

    @NonNull
    public final TextView textBike;

    @NonNull
    public final TextView textCar;

    @NonNull
    public final TextView textSeparator;

    @NonNull
    public final TextView textWalk;

    @NonNull
    public final TextView timeToEnd;

    @NonNull
    public final ImageView timeToEndIcon;

    @NonNull
    public final TextView zoomOut;

    @NonNull
    public final ImageView zoomOutIcon;

    /**
     * The constructor is private, so instances come only from bind, which checks every argument
     * against null before calling here. The argument order must match the call in bind exactly:
     * many parameters share a type, so a swap would still compile but would wire the wrong views.
     */
    private NavigationSlidingPanelBinding(@NonNull ConstraintLayout rootView,
            @NonNull View close, @NonNull ImageView closeIcon, @NonNull TextView distanceToEnd,
            @NonNull ImageView distanceToEndIcon, @NonNull View divider1, @NonNull View divider2,
            @NonNull View guideline, @NonNull TextView hideTopPanel,
            @NonNull ImageView hideTopPanelIcon, @NonNull ImageView imageBike,
            @NonNull ImageView imageCar, @NonNull ImageView imageWalk, @NonNull TextView infoText,
            @NonNull View navigationBg, @NonNull TextView resetCamera,
            @NonNull ImageView resetCameraIcon, @NonNull ImageView reverseIcon,
            @NonNull TextView reverseTrip, @NonNull ConstraintLayout sliding, @NonNull View sound,
            @NonNull ImageView soundIcon, @NonNull ImageView speedIcon, @NonNull TextView speedText,
            @NonNull TextView textBike, @NonNull TextView textCar, @NonNull TextView textSeparator,
            @NonNull TextView textWalk, @NonNull TextView timeToEnd,
            @NonNull ImageView timeToEndIcon, @NonNull TextView zoomOut,
            @NonNull ImageView zoomOutIcon) {
        this.rootView = rootView;
        this.close = close;
        this.closeIcon = closeIcon;
        this.distanceToEnd = distanceToEnd;
        this.distanceToEndIcon = distanceToEndIcon;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.guideline = guideline;
        this.hideTopPanel = hideTopPanel;
        this.hideTopPanelIcon = hideTopPanelIcon;
        this.imageBike = imageBike;
        this.imageCar = imageCar;
        this.imageWalk = imageWalk;
        this.infoText = infoText;
        this.navigationBg = navigationBg;
        this.resetCamera = resetCamera;
        this.resetCameraIcon = resetCameraIcon;
        this.reverseIcon = reverseIcon;
        this.reverseTrip = reverseTrip;
        this.sliding = sliding;
        this.sound = sound;
        this.soundIcon = soundIcon;
        this.speedIcon = speedIcon;
        this.speedText = speedText;
        this.textBike = textBike;
        this.textCar = textCar;
        this.textSeparator = textSeparator;
        this.textWalk = textWalk;
        this.timeToEnd = timeToEnd;
        this.timeToEndIcon = timeToEndIcon;
        this.zoomOut = zoomOut;
        this.zoomOutIcon = zoomOutIcon;
    }

    /**
     * Implements ViewBinding with the return type narrowed to ConstraintLayout, so callers need no
     * cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching. Layout attributes on the root that need a
     * parent are then not turned into layout parameters, so use the three-argument form when the
     * parent is known.
     */
    @NonNull
    public static NavigationSlidingPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false. With true and a null parent, the
     * addView call throws a NullPointerException.
     */
    @NonNull
    public static NavigationSlidingPanelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the inflater can build layout parameters for the root, but
        // attaching is left to the next step. This keeps the returned view as the layout's own top
        // view rather than the parent, which is what bind needs.
        View root = inflater.inflate(R.layout.navigation_sliding_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Wraps an existing view tree, and rootView must be a ConstraintLayout or the casts throw
     * ClassCastException. findChildViewById is generic over its result, so a child with the right
     * id but a different class also throws ClassCastException at its assignment.
     */
    @NonNull
    public static NavigationSlidingPanelBinding bind(@NonNull View rootView) {
        // Any missing child breaks out with its id, which is then reported.
        int id;
        // Lookups run in field order and end at the first absent id. For example, if reverse_trip
        // and sound are both missing, only reverse_trip is reported. id always holds the id being
        // checked, which is what the code after the block reads.
        missingId: {
            // findChildViewById searches below the children of rootView, not rootView itself, so
            // the root cannot be found this way. sliding is therefore taken from rootView by cast
            // further down.
            id = R.id.close;
            View close = ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
                break missingId;
            }

            id = R.id.close_icon;
            ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
            if (closeIcon == null) {
                break missingId;
            }

            id = R.id.distance_to_end;
            TextView distanceToEnd = ViewBindings.findChildViewById(rootView, id);
            if (distanceToEnd == null) {
                break missingId;
            }

            id = R.id.distance_to_end_icon;
            ImageView distanceToEndIcon = ViewBindings.findChildViewById(rootView, id);
            if (distanceToEndIcon == null) {
                break missingId;
            }

            id = R.id.divider1;
            View divider1 = ViewBindings.findChildViewById(rootView, id);
            if (divider1 == null) {
                break missingId;
            }

            id = R.id.divider2;
            View divider2 = ViewBindings.findChildViewById(rootView, id);
            if (divider2 == null) {
                break missingId;
            }

            id = R.id.guideline;
            View guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            id = R.id.hide_top_panel;
            TextView hideTopPanel = ViewBindings.findChildViewById(rootView, id);
            if (hideTopPanel == null) {
                break missingId;
            }

            id = R.id.hide_top_panel_icon;
            ImageView hideTopPanelIcon = ViewBindings.findChildViewById(rootView, id);
            if (hideTopPanelIcon == null) {
                break missingId;
            }

            id = R.id.image_bike;
            ImageView imageBike = ViewBindings.findChildViewById(rootView, id);
            if (imageBike == null) {
                break missingId;
            }

            id = R.id.image_car;
            ImageView imageCar = ViewBindings.findChildViewById(rootView, id);
            if (imageCar == null) {
                break missingId;
            }

            id = R.id.image_walk;
            ImageView imageWalk = ViewBindings.findChildViewById(rootView, id);
            if (imageWalk == null) {
                break missingId;
            }

            id = R.id.info_text;
            TextView infoText = ViewBindings.findChildViewById(rootView, id);
            if (infoText == null) {
                break missingId;
            }

            id = R.id.navigation_bg;
            View navigationBg = ViewBindings.findChildViewById(rootView, id);
            if (navigationBg == null) {
                break missingId;
            }

            id = R.id.reset_camera;
            TextView resetCamera = ViewBindings.findChildViewById(rootView, id);
            if (resetCamera == null) {
                break missingId;
            }

            id = R.id.reset_camera_icon;
            ImageView resetCameraIcon = ViewBindings.findChildViewById(rootView, id);
            if (resetCameraIcon == null) {
                break missingId;
            }

            id = R.id.reverse_icon;
            ImageView reverseIcon = ViewBindings.findChildViewById(rootView, id);
            if (reverseIcon == null) {
                break missingId;
            }

            id = R.id.reverse_trip;
            TextView reverseTrip = ViewBindings.findChildViewById(rootView, id);
            if (reverseTrip == null) {
                break missingId;
            }

            // This cast runs before the lookups that follow it. A root that is not a
            // ConstraintLayout fails here with ClassCastException even if a later child such as
            // sound is also missing.
            ConstraintLayout sliding = (ConstraintLayout) rootView;

            id = R.id.sound;
            View sound = ViewBindings.findChildViewById(rootView, id);
            if (sound == null) {
                break missingId;
            }

            id = R.id.sound_icon;
            ImageView soundIcon = ViewBindings.findChildViewById(rootView, id);
            if (soundIcon == null) {
                break missingId;
            }

            id = R.id.speed_icon;
            ImageView speedIcon = ViewBindings.findChildViewById(rootView, id);
            if (speedIcon == null) {
                break missingId;
            }

            id = R.id.speed_text;
            TextView speedText = ViewBindings.findChildViewById(rootView, id);
            if (speedText == null) {
                break missingId;
            }

            id = R.id.text_bike;
            TextView textBike = ViewBindings.findChildViewById(rootView, id);
            if (textBike == null) {
                break missingId;
            }

            id = R.id.text_car;
            TextView textCar = ViewBindings.findChildViewById(rootView, id);
            if (textCar == null) {
                break missingId;
            }

            id = R.id.text_separator;
            TextView textSeparator = ViewBindings.findChildViewById(rootView, id);
            if (textSeparator == null) {
                break missingId;
            }

            id = R.id.text_walk;
            TextView textWalk = ViewBindings.findChildViewById(rootView, id);
            if (textWalk == null) {
                break missingId;
            }

            id = R.id.time_to_end;
            TextView timeToEnd = ViewBindings.findChildViewById(rootView, id);
            if (timeToEnd == null) {
                break missingId;
            }

            id = R.id.time_to_end_icon;
            ImageView timeToEndIcon = ViewBindings.findChildViewById(rootView, id);
            if (timeToEndIcon == null) {
                break missingId;
            }

            id = R.id.zoom_out;
            TextView zoomOut = ViewBindings.findChildViewById(rootView, id);
            if (zoomOut == null) {
                break missingId;
            }

            id = R.id.zoom_out_icon;
            ImageView zoomOutIcon = ViewBindings.findChildViewById(rootView, id);
            if (zoomOutIcon == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded. rootView and sliding are passed as two
            // separate arguments that refer to the same ConstraintLayout.
            return new NavigationSlidingPanelBinding((ConstraintLayout) rootView, close, closeIcon,
                    distanceToEnd, distanceToEndIcon, divider1, divider2, guideline, hideTopPanel,
                    hideTopPanelIcon, imageBike, imageCar, imageWalk, infoText, navigationBg,
                    resetCamera, resetCameraIcon, reverseIcon, reverseTrip, sliding, sound,
                    soundIcon, speedIcon, speedText, textBike, textCar, textSeparator, textWalk,
                    timeToEnd, timeToEndIcon, zoomOut, zoomOutIcon);
        }
        // Runs only after a break. getResourceName turns the numeric id into its full resource
        // name, so a missing zoom_out gives a message ending in the form package:id/zoom_out.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException is thrown rather than returning null because every bind and
        // inflate result is marked @NonNull.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
