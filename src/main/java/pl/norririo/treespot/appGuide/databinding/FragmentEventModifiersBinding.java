/*
 * Binds the fragment_event_modifiers layout to typed fields: two MaterialButtons, a
 * CheckableTextGroup and two category hierarchy views. Callers go through an inflate overload or
 * call bind on an existing tree. bind resolves the five ids beneath the root in order and returns
 * an instance only if all are present; otherwise it throws a NullPointerException with the name of
 * the first absent id. The root is expected to be a ConstraintLayout.
 */
package pl.norririo.treespot.appGuide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

/**
 * No field can be null on a returned instance, because bind checks each view before the private
 * constructor runs.
 */
public final class FragmentEventModifiersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CategoryHierarchyList eventDoubleCategoriesLayout;

  @NonNull
  public final MaterialButton eventModifiersClearButton;

  @NonNull
  public final MaterialButton eventModifiersConfirm;

  @NonNull
  public final CheckableTextGroup eventModifiersSortLayout;

  @NonNull
  public final CategorySingleHierarchyView eventSingleCategoriesLayout;

  private FragmentEventModifiersBinding(@NonNull ConstraintLayout rootView,
      @NonNull CategoryHierarchyList eventDoubleCategoriesLayout,
      @NonNull MaterialButton eventModifiersClearButton,
      @NonNull MaterialButton eventModifiersConfirm,
      @NonNull CheckableTextGroup eventModifiersSortLayout,
      @NonNull CategorySingleHierarchyView eventSingleCategoriesLayout) {
    this.rootView = rootView;
    this.eventDoubleCategoriesLayout = eventDoubleCategoriesLayout;
    this.eventModifiersClearButton = eventModifiersClearButton;
    this.eventModifiersConfirm = eventModifiersConfirm;
    this.eventModifiersSortLayout = eventModifiersSortLayout;
    this.eventSingleCategoriesLayout = eventSingleCategoriesLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the exact view given to bind, not one of its children.
    return rootView;
  }

  @NonNull
  public static FragmentEventModifiersBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, leaving the new tree detached for the
    // caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEventModifiersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so its layout params can be applied while the
    // inflater still returns this layout's root for bind.
    View root = inflater.inflate(R.layout.fragment_event_modifiers, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEventModifiersBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // First of five lookups; each searches only below rootView, so the root's own id never
      // satisfies it.
      id = R.id.event_double_categories_layout;
      CategoryHierarchyList eventDoubleCategoriesLayout = ViewBindings.findChildViewById(rootView, id);
      if (eventDoubleCategoriesLayout == null) {
        break missingId;
      }

      id = R.id.event_modifiers_clear_button;
      MaterialButton eventModifiersClearButton = ViewBindings.findChildViewById(rootView, id);
      if (eventModifiersClearButton == null) {
        break missingId;
      }

      id = R.id.event_modifiers_confirm;
      MaterialButton eventModifiersConfirm = ViewBindings.findChildViewById(rootView, id);
      if (eventModifiersConfirm == null) {
        break missingId;
      }

      id = R.id.event_modifiers_sort_layout;
      // The declared type decides the check: a view with this id that is not a CheckableTextGroup
      // throws ClassCastException, not the missing-view error.
      CheckableTextGroup eventModifiersSortLayout = ViewBindings.findChildViewById(rootView, id);
      if (eventModifiersSortLayout == null) {
        break missingId;
      }

      id = R.id.event_single_categories_layout;
      CategorySingleHierarchyView eventSingleCategoriesLayout = ViewBindings.findChildViewById(rootView, id);
      if (eventSingleCategoriesLayout == null) {
        break missingId;
      }

      // The root cast happens only after all five views are found, so a wrong root type shows up
      // last.
      return new FragmentEventModifiersBinding((ConstraintLayout) rootView,
          eventDoubleCategoriesLayout, eventModifiersClearButton, eventModifiersConfirm,
          eventModifiersSortLayout, eventSingleCategoriesLayout);
    }
    // Only reached through a break; id holds the first missing view in lookup order, turned into
    // its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
