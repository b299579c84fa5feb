/*
 * Binds the category list screen: a ConstraintLayout root holding an all-categories button, a
 * ScrollView, a CategoryHierarchyList and a CollapsingListToolbar. bind looks up four ids in a
 * fixed order and builds the binding only if each is found. The first miss ends the search and is
 * reported by name in a thrown NullPointerException. Both inflate overloads end in bind, so
 * callers can use any field without null checks.
 */
package pl.norririo.treespot.appGuide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.norririo.treespot.appCategories.CategoryHierarchyList;
import pl.norririo.treespot.appGuide.R;
import pl.norririo.treespot.appGuideUi.toolbar.CollapsingListToolbar;

public final class FragmentCategoryListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field is typed as plain View, so the id may belong to any widget class, and callers work
   * with it through View methods such as setOnClickListener.
   */
  @NonNull
  public final View categoryAllButton;

  @NonNull
  public final CategoryHierarchyList categoryListHierarchyNoncheckable;

  @NonNull
  public final ScrollView categoryListRoot;

  @NonNull
  public final CollapsingListToolbar toolbar;

  private FragmentCategoryListBinding(@NonNull ConstraintLayout rootView,
      @NonNull View categoryAllButton,
      @NonNull CategoryHierarchyList categoryListHierarchyNoncheckable,
      @NonNull ScrollView categoryListRoot, @NonNull CollapsingListToolbar toolbar) {
    this.rootView = rootView;
    this.categoryAllButton = categoryAllButton;
    this.categoryListHierarchyNoncheckable = categoryListHierarchyNoncheckable;
    this.categoryListRoot = categoryListRoot;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCategoryListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflater has no parent layout params to apply to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCategoryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_category_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCategoryListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id must be set before each lookup because the error path after the block reads it to name
      // what was missing. For example, a layout lacking category_list_root throws with that name,
      // and the toolbar is not searched.
      id = R.id.category_all_button;
      View categoryAllButton = ViewBindings.findChildViewById(rootView, id);
      if (categoryAllButton == null) {
        break missingId;
      }

      id = R.id.category_list_hierarchy_noncheckable;
      CategoryHierarchyList categoryListHierarchyNoncheckable = ViewBindings.findChildViewById(rootView, id);
      if (categoryListHierarchyNoncheckable == null) {
        break missingId;
      }

      id = R.id.category_list_root;
      ScrollView categoryListRoot = ViewBindings.findChildViewById(rootView, id);
      if (categoryListRoot == null) {
        break missingId;
      }

      id = R.id.toolbar;
      CollapsingListToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentCategoryListBinding((ConstraintLayout) rootView, categoryAllButton,
          categoryListHierarchyNoncheckable, categoryListRoot, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
