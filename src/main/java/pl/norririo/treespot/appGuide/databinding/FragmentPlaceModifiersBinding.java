/*
 * Binds the place-modifiers screen layout to typed references. Either inflate method builds the
 * view tree from R.layout.fragment_place_modifiers and passes its root to bind. bind looks up the
 * two category pickers, the sort group and the clear and confirm buttons by id. A binding is built
 * only after all of these are found; otherwise bind throws, naming the first id it could not find.
 * The root must be a ConstraintLayout for the final cast in bind to succeed.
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

@SuppressWarnings("all")
public final class FragmentPlaceModifiersBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, whose return type is narrowed to ConstraintLayout
   * rather than View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CategoryHierarchyList placeDoubleCategoriesLayout;

  @NonNull
  public final MaterialButton placeModifiersClearButton;

  @NonNull
  public final MaterialButton placeModifiersConfirm;

  @NonNull
  public final CheckableTextGroup placeModifiersSortLayout;

  @NonNull
  public final CategorySingleHierarchyView placeSingleCategoriesLayout;

  /**
   * Private, so instances come only from bind after every lookup has returned non-null; the
   * arguments are stored as given.
   */
  private FragmentPlaceModifiersBinding(@NonNull ConstraintLayout rootView,
      @NonNull CategoryHierarchyList placeDoubleCategoriesLayout,
      @NonNull MaterialButton placeModifiersClearButton,
      @NonNull MaterialButton placeModifiersConfirm,
      @NonNull CheckableTextGroup placeModifiersSortLayout,
      @NonNull CategorySingleHierarchyView placeSingleCategoriesLayout) {
    this.rootView = rootView;
    this.placeDoubleCategoriesLayout = placeDoubleCategoriesLayout;
    this.placeModifiersClearButton = placeModifiersClearButton;
    this.placeModifiersConfirm = placeModifiersConfirm;
    this.placeModifiersSortLayout = placeModifiersSortLayout;
    this.placeSingleCategoriesLayout = placeSingleCategoriesLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlaceModifiersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlaceModifiersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach fixed at false but still passes parent, so the root takes layout params
    // from parent while the returned view stays the layout root that bind expects.
    View root = inflater.inflate(R.layout.fragment_place_modifiers, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlaceModifiersBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Each step sets id before its lookup, so a break leaves id holding the view that was not
    // found. For example, if place_modifiers_confirm is absent, the first two lookups succeed, id
    // holds that view's id, and the exception names it.
    missingId: {
      id = R.id.place_double_categories_layout;
      CategoryHierarchyList placeDoubleCategoriesLayout = ViewBindings.findChildViewById(rootView, id);
      if (placeDoubleCategoriesLayout == null) {
        break missingId;
      }

      id = R.id.place_modifiers_clear_button;
      MaterialButton placeModifiersClearButton = ViewBindings.findChildViewById(rootView, id);
      if (placeModifiersClearButton == null) {
        break missingId;
      }

      id = R.id.place_modifiers_confirm;
      MaterialButton placeModifiersConfirm = ViewBindings.findChildViewById(rootView, id);
      if (placeModifiersConfirm == null) {
        break missingId;
      }

      id = R.id.place_modifiers_sort_layout;
      CheckableTextGroup placeModifiersSortLayout = ViewBindings.findChildViewById(rootView, id);
      if (placeModifiersSortLayout == null) {
        break missingId;
      }

      id = R.id.place_single_categories_layout;
      CategorySingleHierarchyView placeSingleCategoriesLayout = ViewBindings.findChildViewById(rootView, id);
      if (placeSingleCategoriesLayout == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the cast throws ClassCastException if the
      // inflated root is not a ConstraintLayout.
      return new FragmentPlaceModifiersBinding((ConstraintLayout) rootView,
          placeDoubleCategoriesLayout, placeModifiersClearButton, placeModifiersConfirm,
          placeModifiersSortLayout, placeSingleCategoriesLayout);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message, and
    // the failure is raised as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
