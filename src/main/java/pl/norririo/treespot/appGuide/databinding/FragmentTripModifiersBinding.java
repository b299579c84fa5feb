/*
 * Binds the fragment_trip_modifiers layout to typed fields, so callers reach its eight child views
 * without looking each one up again. Callers either use one of the inflate overloads, which end in
 * bind, or call bind on a root that is already inflated. bind finds each child by id in a fixed
 * order and builds the immutable holder only when every lookup succeeds. Otherwise it throws with
 * the resource name of the first id it could not find. getRoot returns the root view under which
 * the fields were found.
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

import com.google.android.material.button.MaterialButton;

import pl.norririo.treespot.appCategories.CategoryHierarchyList;
import pl.norririo.treespot.appGuide.R;
import pl.norririo.treespot.appGuideUi.categoryHierarchy.single.CategorySingleHierarchyView;
import pl.norririo.treespot.appGuideUi.checkableText.CheckableTextGroup;
import pl.norririo.treespot.appGuideUi.tripDistancePicker.ProgressRangePicker;

public final class FragmentTripModifiersBinding implements ViewBinding {
  /**
   * Held as a ConstraintLayout because bind casts the root to that type, and getRoot returns it
   * with that type so callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CategoryHierarchyList tripDoubleCategoriesLayout;

  @NonNull
  public final TextView tripModifiersCategoriesLabel;

  @NonNull
  public final MaterialButton tripModifiersClearButton;

  @NonNull
  public final MaterialButton tripModifiersConfirm;

  @NonNull
  public final CheckableTextGroup tripModifiersSortLayout;

  @NonNull
  public final ProgressRangePicker tripRangePicker;

  @NonNull
  public final TextView tripRangePickerLabel;

  @NonNull
  public final CategorySingleHierarchyView tripSingleCategoriesLayout;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null
   * before calling here.
   */
  private FragmentTripModifiersBinding(@NonNull ConstraintLayout rootView,
      @NonNull CategoryHierarchyList tripDoubleCategoriesLayout,
      @NonNull TextView tripModifiersCategoriesLabel, @NonNull MaterialButton tripModifiersClearButton,
      @NonNull MaterialButton tripModifiersConfirm, @NonNull CheckableTextGroup tripModifiersSortLayout,
      @NonNull ProgressRangePicker tripRangePicker, @NonNull TextView tripRangePickerLabel,
      @NonNull CategorySingleHierarchyView tripSingleCategoriesLayout) {
    this.rootView = rootView;
    this.tripDoubleCategoriesLayout = tripDoubleCategoriesLayout;
    this.tripModifiersCategoriesLabel = tripModifiersCategoriesLabel;
    this.tripModifiersClearButton = tripModifiersClearButton;
    this.tripModifiersConfirm = tripModifiersConfirm;
    this.tripModifiersSortLayout = tripModifiersSortLayout;
    this.tripRangePicker = tripRangePicker;
    this.tripRangePickerLabel = tripRangePickerLabel;
    this.tripSingleCategoriesLayout = tripSingleCategoriesLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTripModifiersBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout attributes are not turned into LayoutParams
    // and the root stays detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTripModifiersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and passes parent only so the root's LayoutParams
    // are built for that parent type. Attaching is done separately below, so the binding always
    // wraps the inflated root and not the parent.
    View root = inflater.inflate(R.layout.fragment_trip_modifiers, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent. addView appends the root as the parent's
      // last child.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTripModifiersBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // Every failed lookup breaks out of this block and skips the return, so control reaches the
    // throw below with id still set to the lookup that failed.
    missingId: {
      id = R.id.trip_double_categories_layout;
      // findChildViewById searches only the children of rootView, so the root itself never
      // matches. The result is cast to the declared type, so if this id sits on a view of another
      // class, binding fails with ClassCastException instead of null.
      CategoryHierarchyList tripDoubleCategoriesLayout = ViewBindings.findChildViewById(rootView, id);
      if (tripDoubleCategoriesLayout == null) {
        break missingId;
      }

      id = R.id.trip_modifiers_categories_label;
      TextView tripModifiersCategoriesLabel = ViewBindings.findChildViewById(rootView, id);
      if (tripModifiersCategoriesLabel == null) {
        break missingId;
      }

      id = R.id.trip_modifiers_clear_button;
      MaterialButton tripModifiersClearButton = ViewBindings.findChildViewById(rootView, id);
      if (tripModifiersClearButton == null) {
        break missingId;
      }

      id = R.id.trip_modifiers_confirm;
      MaterialButton tripModifiersConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tripModifiersConfirm == null) {
        break missingId;
      }

      id = R.id.trip_modifiers_sort_layout;
      CheckableTextGroup tripModifiersSortLayout = ViewBindings.findChildViewById(rootView, id);
      if (tripModifiersSortLayout == null) {
        break missingId;
      }

      id = R.id.trip_range_picker;
      ProgressRangePicker tripRangePicker = ViewBindings.findChildViewById(rootView, id);
      if (tripRangePicker == null) {
        break missingId;
      }

      id = R.id.trip_range_picker_label;
      TextView tripRangePickerLabel = ViewBindings.findChildViewById(rootView, id);
      if (tripRangePickerLabel == null) {
        break missingId;
      }

      id = R.id.trip_single_categories_layout;
      CategorySingleHierarchyView tripSingleCategoriesLayout = ViewBindings.findChildViewById(rootView, id);
      if (tripSingleCategoriesLayout == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout. This line is reached only after
      // all eight lookups succeed, so every field is non-null.
      return new FragmentTripModifiersBinding((ConstraintLayout) rootView, tripDoubleCategoriesLayout,
          tripModifiersCategoriesLabel, tripModifiersClearButton, tripModifiersConfirm,
          tripModifiersSortLayout, tripRangePicker, tripRangePickerLabel, tripSingleCategoriesLayout);
    }
    // Example: if trip_range_picker is absent, the five earlier lookups succeed, id holds
    // R.id.trip_range_picker, and the message names that entry in package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here makes a missing view fail at bind time, not later when a null field would be
    // used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
