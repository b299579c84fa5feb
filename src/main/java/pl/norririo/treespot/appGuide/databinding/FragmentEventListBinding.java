/*
 * Binds the views of the fragment_event_list layout, whose root is a ConstraintLayout, to typed
 * public fields. Both inflate overloads build the tree and pass it to bind. bind looks up six
 * required ids in a fixed order and either returns a fully populated instance or throws a
 * NullPointerException naming the first id it could not find.
 */
package pl.norririo.treespot.appGuide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.norririo.treespot.appGuide.R;
import pl.norririo.treespot.appGuideUi.toolbar.CollapsingFilterView;
import pl.norririo.treespot.appGuideUi.toolbar.CollapsingListToolbar;
import pl.norririo.treespot.application_core.fullScreenAwareSliding.FullScreenAwareSlidingPanel;
import pl.norririo.treespot.guideCommon.event.list.EventList;

/**
 * Only bind calls the private constructor, so a returned instance never has a null field.
 */
public final class FragmentEventListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView calendar;

  @NonNull
  public final FullScreenAwareSlidingPanel calendarSlidingPanel;

  @NonNull
  public final TextView emptyList;

  @NonNull
  public final EventList eventListRecyclerView;

  @NonNull
  public final CollapsingFilterView filterView;

  @NonNull
  public final CollapsingListToolbar toolbar;

  private FragmentEventListBinding(@NonNull ConstraintLayout rootView, @NonNull TextView calendar,
      @NonNull FullScreenAwareSlidingPanel calendarSlidingPanel, @NonNull TextView emptyList,
      @NonNull EventList eventListRecyclerView, @NonNull CollapsingFilterView filterView,
      @NonNull CollapsingListToolbar toolbar) {
    this.rootView = rootView;
    this.calendar = calendar;
    this.calendarSlidingPanel = calendarSlidingPanel;
    this.emptyList = emptyList;
    this.eventListRecyclerView = eventListRecyclerView;
    this.filterView = filterView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The same view that was handed to bind, with its six bound views somewhere below it.
    return rootView;
  }

  @NonNull
  public static FragmentEventListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root stays unattached and no container applies its XML layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEventListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflater returns this root rather than the parent;
    // attaching is done separately below so bind always receives the new root.
    View root = inflater.inflate(R.layout.fragment_event_list, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, or addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEventListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Ids are checked in this order, so if both calendar and empty_list are missing, the error
      // names calendar and the later ones are never looked up.
      id = R.id.calendar;
      TextView calendar = ViewBindings.findChildViewById(rootView, id);
      if (calendar == null) {
        break missingId;
      }

      id = R.id.calendar_sliding_panel;
      FullScreenAwareSlidingPanel calendarSlidingPanel = ViewBindings.findChildViewById(rootView, id);
      if (calendarSlidingPanel == null) {
        break missingId;
      }

      id = R.id.empty_list;
      TextView emptyList = ViewBindings.findChildViewById(rootView, id);
      if (emptyList == null) {
        break missingId;
      }

      id = R.id.event_list_recycler_view;
      EventList eventListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (eventListRecyclerView == null) {
        break missingId;
      }

      id = R.id.filter_view;
      CollapsingFilterView filterView = ViewBindings.findChildViewById(rootView, id);
      if (filterView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // R.id.toolbar is also used by the event detail layout with another class; here any view
      // that is not a CollapsingListToolbar throws ClassCastException rather than the missing-view
      // error.
      CollapsingListToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast without a check, so a layout whose root is not a ConstraintLayout passes
      // every lookup and then fails here with ClassCastException.
      return new FragmentEventListBinding((ConstraintLayout) rootView, calendar, calendarSlidingPanel,
          emptyList, eventListRecyclerView, filterView, toolbar);
    }
    // Only reached through a break, so id is the first absent view, turned into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
