/*
 * Binds the mai001 layout: a nested EmptyDisplayBinding for the included empty_display_layout
 * view, a LinearLayout, a NestedScrollView, a ProgressBar and a SwipeRefreshLayout. The inflate
 * overloads inflate R.layout.mai001 and pass the root to bind. bind looks up five ids in a fixed
 * order and either builds the binding or throws naming the first id absent.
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

public final class Mai001Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the binding of the included empty-display view rather than the view itself.
   */
  @NonNull
  public final EmptyDisplayBinding emptyDisplayLayout;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final NestedScrollView mai001Scrollview;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  private Mai001Binding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyDisplayBinding emptyDisplayLayout, @NonNull LinearLayout linearLayout,
      @NonNull NestedScrollView mai001Scrollview, @NonNull ProgressBar progressBar,
      @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.emptyDisplayLayout = emptyDisplayLayout;
    this.linearLayout = linearLayout;
    this.mai001Scrollview = mai001Scrollview;
    this.progressBar = progressBar;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Mai001Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root stays detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Mai001Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The false argument means the inflater never attaches; addView does that, and it throws
    // NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.mai001, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Mai001Binding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out to the error path; id is set before each lookup so it names the
    // missing view there.
    missingId: {
      id = R.id.empty_display_layout;
      View emptyDisplayLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyDisplayLayout == null) {
        break missingId;
      }
      // The nested binding is built once its view is found, before linear_layout and the later ids
      // are checked.
      EmptyDisplayBinding binding_emptyDisplayLayout = EmptyDisplayBinding.bind(emptyDisplayLayout);

      id = R.id.linear_layout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.mai001_scrollview;
      NestedScrollView mai001Scrollview = ViewBindings.findChildViewById(rootView, id);
      if (mai001Scrollview == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // This id is written in camel case, unlike the others; the lookup uses it as it stands.
      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The root cast happens after all five lookups succeed, so a root that is not a
      // ConstraintLayout throws ClassCastException only then.
      return new Mai001Binding((ConstraintLayout) rootView, binding_emptyDisplayLayout, linearLayout,
          mai001Scrollview, progressBar, refreshLayout);
    }
    // Example: if empty_display_layout, linear_layout and mai001_scrollview are found but
    // progress_bar is not, id equals R.id.progress_bar and the message names it in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
