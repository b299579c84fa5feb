/*
 * Binds a panorama detail screen: the ConstraintLayout root from R.layout.fragment_panorama_detail
 * plus a PanoramaView, a ProgressBar, a TextView and a CollapsingListToolbar. inflate produces the
 * tree and delegates to bind. bind checks the four children in declaration order before building
 * the instance, so a returned binding always has every field set.
 */
package pl.norririo.treespot.appGuide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.norririo.library.panorama_view.PanoramaView;
import pl.norririo.treespot.appGuide.R;
import pl.norririo.treespot.appGuideUi.toolbar.CollapsingListToolbar;

public final class FragmentPanoramaDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PanoramaView panoramaView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView showItemDetailName;

  @NonNull
  public final CollapsingListToolbar toolbar;

  /**
   * Only bind calls this, after all four lookups have succeeded.
   */
  private FragmentPanoramaDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull PanoramaView panoramaView, @NonNull ProgressBar progress,
      @NonNull TextView showItemDetailName, @NonNull CollapsingListToolbar toolbar) {
    this.rootView = rootView;
    this.panoramaView = panoramaView;
    this.progress = progress;
    this.showItemDetailName = showItemDetailName;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPanoramaDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and attachToParent false, so the result is a detached tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPanoramaDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attach false lets the inflater build the root's layout params
    // from that parent; the explicit addView below does the attaching when asked.
    View root = inflater.inflate(R.layout.fragment_panorama_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPanoramaDetailBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // A missing child leaves the labeled block early with id still set to that child's id; for
    // example, if only progress is absent, panorama_view passes, id becomes R.id.progress, and the
    // message below names progress.
    missingId: {
      id = R.id.panorama_view;
      PanoramaView panoramaView = ViewBindings.findChildViewById(rootView, id);
      if (panoramaView == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.show_item_detail_name;
      TextView showItemDetailName = ViewBindings.findChildViewById(rootView, id);
      if (showItemDetailName == null) {
        break missingId;
      }

      id = R.id.toolbar;
      CollapsingListToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentPanoramaDetailBinding((ConstraintLayout) rootView, panoramaView, progress,
          showItemDetailName, toolbar);
    }
    // Runs only after a break and turns the recorded int id into its full resource name for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
