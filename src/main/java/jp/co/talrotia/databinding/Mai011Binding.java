/*
 * Binds the mai011 layout to typed fields, so screen code can reach its views without calling
 * findViewById itself. Both inflate overloads finish in bind, which looks up six ids in a fixed
 * order and builds the instance only after every one is found. One of them is an included section
 * that is wrapped in its own binding class rather than kept as a plain view. The root must be a
 * ConstraintLayout, and the first missing id ends the lookup with an exception that names it.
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

import com.google.android.material.tabs.TabLayout;

import jp.co.talrotia.R;

public final class Mai011Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TabLayout categoryTab;

  @NonNull
  public final EmptyDisplayMai011Binding emptyDisplayLayout;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final NestedScrollView mai011Scrollview;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  private Mai011Binding(@NonNull ConstraintLayout rootView, @NonNull TabLayout categoryTab,
      @NonNull EmptyDisplayMai011Binding emptyDisplayLayout,
      @NonNull LinearLayout linearLayout, @NonNull NestedScrollView mai011Scrollview,
      @NonNull ProgressBar progressBar, @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.categoryTab = categoryTab;
    this.emptyDisplayLayout = emptyDisplayLayout;
    this.linearLayout = linearLayout;
    this.mai011Scrollview = mai011Scrollview;
    this.progressBar = progressBar;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Mai011Binding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: no parent and no attaching, which leaves the root detached until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Mai011Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The false flag makes the parent supply only layout parameters; attaching happens solely
    // through the explicit addView below.
    View root = inflater.inflate(R.layout.mai011, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Mai011Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup first stores its id in id, so when a lookup returns null and breaks out of this
    // block, id still holds that view's id for the error message after it. Lookups stop at the
    // first missing view, so only one id is reported even if several are absent.
    missingId: {
      id = R.id.category_tab;
      TabLayout categoryTab = ViewBindings.findChildViewById(rootView, id);
      if (categoryTab == null) {
        break missingId;
      }

      id = R.id.empty_display_layout;
      View emptyDisplayLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyDisplayLayout == null) {
        break missingId;
      }
      // The included layout is bound here, before the remaining lookups; if the nested bind
      // throws, the exception propagates and no Mai011Binding is built.
      EmptyDisplayMai011Binding binding_emptyDisplayLayout = EmptyDisplayMai011Binding.bind(emptyDisplayLayout);

      id = R.id.linear_layout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.mai011_scrollview;
      NestedScrollView mai011Scrollview = ViewBindings.findChildViewById(rootView, id);
      if (mai011Scrollview == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the root cast throws ClassCastException if
      // the layout root is not a ConstraintLayout.
      return new Mai011Binding((ConstraintLayout) rootView, categoryTab,
          binding_emptyDisplayLayout, linearLayout, mai011Scrollview, progressBar, refreshLayout);
    }
    // getResourceName turns the numeric id into its full resource name, so the message identifies
    // the missing view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
