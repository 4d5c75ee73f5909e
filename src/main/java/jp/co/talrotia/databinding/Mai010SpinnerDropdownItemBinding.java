/*
 * Gives typed access to the six views of the mai010_spinner_dropdown_item layout. inflate inflates
 * that layout, attaches it to the parent only on request, and passes the root to bind. bind checks
 * each required id in turn and throws a NullPointerException naming the first one that is missing.
 * The private constructor is called only after all lookups succeed, so every field is non-null.
 */
package jp.co.talrotia.databinding;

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

import jp.co.talrotia.R;

public final class Mai010SpinnerDropdownItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView commonTitle;

  /**
   * emptyLine and mai010SelectedLayout are typed only as View, so bind accepts any widget carrying
   * those ids.
   */
  @NonNull
  public final View emptyLine;

  @NonNull
  public final ImageView mai010DropdownCheck;

  @NonNull
  public final ConstraintLayout mai010DropdownLayout;

  @NonNull
  public final View mai010SelectedLayout;

  @NonNull
  public final ImageView mai010TriangleUp;

  private Mai010SpinnerDropdownItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView commonTitle, @NonNull View emptyLine,
      @NonNull ImageView mai010DropdownCheck, @NonNull ConstraintLayout mai010DropdownLayout,
      @NonNull View mai010SelectedLayout, @NonNull ImageView mai010TriangleUp) {
    this.rootView = rootView;
    this.commonTitle = commonTitle;
    this.emptyLine = emptyLine;
    this.mai010DropdownCheck = mai010DropdownCheck;
    this.mai010DropdownLayout = mai010DropdownLayout;
    this.mai010SelectedLayout = mai010SelectedLayout;
    this.mai010TriangleUp = mai010TriangleUp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Mai010SpinnerDropdownItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Mai010SpinnerDropdownItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent but not attached, so the layout's own root comes back with layout
    // params taken from parent. When attachToParent is true, parent must be non-null because
    // addView is called on it.
    View root = inflater.inflate(R.layout.mai010_spinner_dropdown_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Mai010SpinnerDropdownItemBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so after a break it identifies the view that was
    // missing.
    int id;
    missingId: {
      id = R.id.common_title;
      TextView commonTitle = ViewBindings.findChildViewById(rootView, id);
      if (commonTitle == null) {
        break missingId;
      }

      id = R.id.empty_line;
      View emptyLine = ViewBindings.findChildViewById(rootView, id);
      if (emptyLine == null) {
        break missingId;
      }

      id = R.id.mai010_dropdown_check;
      ImageView mai010DropdownCheck = ViewBindings.findChildViewById(rootView, id);
      if (mai010DropdownCheck == null) {
        break missingId;
      }

      id = R.id.mai010_dropdown_layout;
      ConstraintLayout mai010DropdownLayout = ViewBindings.findChildViewById(rootView, id);
      if (mai010DropdownLayout == null) {
        break missingId;
      }

      id = R.id.mai010_selected_layout;
      View mai010SelectedLayout = ViewBindings.findChildViewById(rootView, id);
      if (mai010SelectedLayout == null) {
        break missingId;
      }

      id = R.id.mai010_triangle_up;
      ImageView mai010TriangleUp = ViewBindings.findChildViewById(rootView, id);
      if (mai010TriangleUp == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout. A root of another type throws a ClassCastException
      // here even though every child was found.
      return new Mai010SpinnerDropdownItemBinding((ConstraintLayout) rootView, commonTitle,
          emptyLine, mai010DropdownCheck, mai010DropdownLayout, mai010SelectedLayout,
          mai010TriangleUp);
    }
    // Turns the id into its full resource name, for example
    // "jp.co.talrotia:id/common_title", for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException even though no null was dereferenced, so a caller that
    // handles a missing view must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
