/*
 * Gives typed access to the views of the mai002_spinner_dropdown_item layout: a title text, a
 * check image, an inner ConstraintLayout and two plain views. The layout's root must be a
 * ConstraintLayout. The inflate overloads load the layout and call bind, the only route to the
 * private constructor. bind finds the five children in a fixed order and throws, naming the first
 * one it cannot find, so every public field is non-null once an instance exists.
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

public final class Mai002SpinnerDropdownItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView commonTitle;

  /**
   * Plain View type, so the empty_line id may sit on any view class.
   */
  @NonNull
  public final View emptyLine;

  @NonNull
  public final ImageView mai002DropdownCheck;

  @NonNull
  public final ConstraintLayout mai002DropdownLayout;

  /**
   * Also declared as plain View, so the lookup below accepts any class under
   * mai002_selected_layout.
   */
  @NonNull
  public final View mai002SelectedLayout;

  private Mai002SpinnerDropdownItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView commonTitle, @NonNull View emptyLine,
      @NonNull ImageView mai002DropdownCheck, @NonNull ConstraintLayout mai002DropdownLayout,
      @NonNull View mai002SelectedLayout) {
    this.rootView = rootView;
    this.commonTitle = commonTitle;
    this.emptyLine = emptyLine;
    this.mai002DropdownCheck = mai002DropdownCheck;
    this.mai002DropdownLayout = mai002DropdownLayout;
    this.mai002SelectedLayout = mai002SelectedLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Mai002SpinnerDropdownItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the root comes back detached with no parent-derived
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Mai002SpinnerDropdownItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so root is always this layout's own root.
    // attachToParent true needs a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.mai002_spinner_dropdown_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Mai002SpinnerDropdownItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every failed lookup share one throw. id keeps the value set just
    // before the failure, so a missing mai002_dropdown_check is reported by its own name and the
    // last two children are never searched.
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

      id = R.id.mai002_dropdown_check;
      // The variable's ImageView type fixes the generic result, so a view of another class under
      // this id throws ClassCastException here.
      ImageView mai002DropdownCheck = ViewBindings.findChildViewById(rootView, id);
      if (mai002DropdownCheck == null) {
        break missingId;
      }

      id = R.id.mai002_dropdown_layout;
      ConstraintLayout mai002DropdownLayout = ViewBindings.findChildViewById(rootView, id);
      if (mai002DropdownLayout == null) {
        break missingId;
      }

      id = R.id.mai002_selected_layout;
      View mai002SelectedLayout = ViewBindings.findChildViewById(rootView, id);
      if (mai002SelectedLayout == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout or this cast throws, after all five lookups have
      // already succeeded.
      return new Mai002SpinnerDropdownItemBinding((ConstraintLayout) rootView, commonTitle,
          emptyLine, mai002DropdownCheck, mai002DropdownLayout, mai002SelectedLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
