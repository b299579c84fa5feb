/*
 * Binds a map screen layout: a ConstraintLayout root with a ControlledMapView, a
 * UserLocationButton and an ImageButton for the map layer. bind checks the three ids in order,
 * location button first. It returns a binding holding all of them, or throws a
 * NullPointerException naming the first id not found. The inflate overloads inflate the layout and
 * hand the result to bind.
 */
package pl.norririo.treespot.appGuide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import library.admistad.pl.map_library.ControlledMapView.ControlledMapView;

import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationButton;
import pl.norririo.treespot.appGuide.R;

public final class FragmentCumulativeMapTempBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final UserLocationButton locationButton;

  @NonNull
  public final ImageButton mapLayerButton;

  @NonNull
  public final ControlledMapView mapView;

  private FragmentCumulativeMapTempBinding(@NonNull ConstraintLayout rootView,
      @NonNull UserLocationButton locationButton, @NonNull ImageButton mapLayerButton,
      @NonNull ControlledMapView mapView) {
    this.rootView = rootView;
    this.locationButton = locationButton;
    this.mapLayerButton = mapLayerButton;
    this.mapView = mapView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCumulativeMapTempBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCumulativeMapTempBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the layout itself. addView runs only when attachToParent is
    // true, and then it needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_cumulative_map_temp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCumulativeMapTempBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.location_button;
      UserLocationButton locationButton = ViewBindings.findChildViewById(rootView, id);
      if (locationButton == null) {
        break missingId;
      }

      id = R.id.map_layer_button;
      ImageButton mapLayerButton = ViewBindings.findChildViewById(rootView, id);
      if (mapLayerButton == null) {
        break missingId;
      }

      id = R.id.map_view;
      // The result is assigned as ControlledMapView, so a view of another class under map_view
      // fails with ClassCastException rather than the missing-view exception.
      ControlledMapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      // The root cast needs a ConstraintLayout root. The map view is stored as found and is not
      // otherwise set up here.
      return new FragmentCumulativeMapTempBinding((ConstraintLayout) rootView, locationButton,
          mapLayerButton, mapView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
