/*
 * Binds the mai001_category layout: a nested EmptyDisplayBinding for the included
 * empty_display_layout view, a LinearLayout, a NestedScrollView, a ProgressBar and a
 * SwipeRefreshLayout. The inflate overloads inflate R.layout.mai001_category and pass the root to
 * bind. bind looks up five required ids in a fixed order and either builds the binding or throws
 * naming the first id not found.
 */
package jp.co.talrotia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.talrotia.R;

public final class Mai001CategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the binding made from the included empty-display view, not the raw view.
   */
  @NonNull
  public final EmptyDisplayBinding emptyDisplayLayout;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final NestedScrollView mai001CategoryScrollview;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  private Mai001CategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyDisplayBinding emptyDisplayLayout, @NonNull LinearLayout linearLayout,
      @NonNull NestedScrollView mai001CategoryScrollview, @NonNull ProgressBar progressBar,
      @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.emptyDisplayLayout = emptyDisplayLayout;
    this.linearLayout = linearLayout;
    this.mai001CategoryScrollview = mai001CategoryScrollview;
    this.progressBar = progressBar;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Mai001CategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is created detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Mai001CategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the inflater from attaching; addView attaches instead and throws
    // NullPointerException when attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.mai001_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Mai001CategoryBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks from this block to the error path; id is set before each lookup, so
    // there it holds the missing view's id.
    missingId: {
      id = R.id.empty_display_layout;
      View emptyDisplayLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyDisplayLayout == null) {
        break missingId;
      }
      // The nested binding is built as soon as its view is found, before the remaining four ids
      // are checked.
      EmptyDisplayBinding binding_emptyDisplayLayout = EmptyDisplayBinding.bind(emptyDisplayLayout);

      id = R.id.linear_layout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.mai001_category_scrollview;
      NestedScrollView mai001CategoryScrollview = ViewBindings.findChildViewById(rootView, id);
      if (mai001CategoryScrollview == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // This id is in camel case, unlike the others here, and is looked up exactly as written.
      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The root cast runs only after all five children are found; a root that is not a
      // ConstraintLayout then throws ClassCastException.
      return new Mai001CategoryBinding((ConstraintLayout) rootView, binding_emptyDisplayLayout,
          linearLayout, mai001CategoryScrollview, progressBar, refreshLayout);
    }
    // Example: if empty_display_layout is found but linear_layout is not, id equals
    // R.id.linear_layout, the three later lookups never run, and the message names linear_layout
    // in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
