/*
 * Wraps an inflated mai018 layout, holding its ConstraintLayout root and three required child
 * views as final fields. Both inflate overloads end in bind, which finds each view by ID in a
 * fixed order and either builds the binding or throws, naming the first ID not found.
 */
package jp.co.talrotia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.talrotia.R;

public final class Mai018Binding implements ViewBinding {
  /**
   * Private and reached only through getRoot; bind casts the root to ConstraintLayout, so any
   * other root class fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText searchEdittext;

  @NonNull
  public final ConstraintLayout searchTextClear;

  @NonNull
  public final ConstraintLayout searchView;

  private Mai018Binding(@NonNull ConstraintLayout rootView, @NonNull EditText searchEdittext,
      @NonNull ConstraintLayout searchTextClear, @NonNull ConstraintLayout searchView) {
    this.rootView = rootView;
    this.searchEdittext = searchEdittext;
    this.searchTextClear = searchTextClear;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Mai018Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Mai018Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent lets the inflater build layout params for the root, while attaching is
    // left to the explicit addView below.
    View root = inflater.inflate(R.layout.mai018, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Mai018Binding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID still in "id".
    int id;
    missingId: {
      id = R.id.search_edittext;
      EditText searchEdittext = ViewBindings.findChildViewById(rootView, id);
      if (searchEdittext == null) {
        break missingId;
      }

      id = R.id.search_text_clear;
      ConstraintLayout searchTextClear = ViewBindings.findChildViewById(rootView, id);
      if (searchTextClear == null) {
        break missingId;
      }

      id = R.id.search_view;
      ConstraintLayout searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      return new Mai018Binding((ConstraintLayout) rootView, searchEdittext, searchTextClear,
          searchView);
    }
    // Example: if search_edittext is found but search_text_clear is not, id still holds
    // R.id.search_text_clear, and getResourceName turns it into the package:type/entry name put in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
