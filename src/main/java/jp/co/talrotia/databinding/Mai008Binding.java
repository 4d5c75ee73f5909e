/*
 * Binds the mai008 layout, exposing seven child views as final fields: a RecyclerView, a
 * NestedScrollView, a title TextView, a title ConstraintLayout, a no-data TextView, a ProgressBar
 * and a SwipeRefreshLayout. Both inflate overloads create the views from R.layout.mai008 and pass
 * the root to bind. bind looks up each child in a fixed order and calls the private constructor
 * only when all are present. The root is held as a ConstraintLayout and returned unchanged by
 * getRoot.
 */
package jp.co.talrotia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.talrotia.R;

public final class Mai008Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView mai008List;

  @NonNull
  public final NestedScrollView mai008Scrollview;

  @NonNull
  public final TextView mai008Title;

  /**
   * Unlike the LinearLayout title layouts bound in Mai005Binding and Mai006Binding, this one is a
   * ConstraintLayout; bind assigns the found view to this type, so a view of another class under
   * that id fails with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout mai008TitleLayout;

  @NonNull
  public final TextView noDataMessage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  private Mai008Binding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView mai008List,
      @NonNull NestedScrollView mai008Scrollview, @NonNull TextView mai008Title,
      @NonNull ConstraintLayout mai008TitleLayout, @NonNull TextView noDataMessage,
      @NonNull ProgressBar progressBar, @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.mai008List = mai008List;
    this.mai008Scrollview = mai008Scrollview;
    this.mai008Title = mai008Title;
    this.mai008TitleLayout = mai008TitleLayout;
    this.noDataMessage = noDataMessage;
    this.progressBar = progressBar;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Mai008Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Mai008Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching, so parent, if any, only shapes layout params; attachment happens
    // next, and only on request.
    View root = inflater.inflate(R.layout.mai008, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Mai008Binding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view breaks out with its id.
    int id;
    // Lookups stop at the first absent view: e.g. if mai008_title is missing, mai008_list and
    // mai008_scrollview are found first, id ends at R.id.mai008_title, and mai008_title_layout
    // onward are never searched.
    missingId: {
      id = R.id.mai008_list;
      RecyclerView mai008List = ViewBindings.findChildViewById(rootView, id);
      if (mai008List == null) {
        break missingId;
      }

      id = R.id.mai008_scrollview;
      NestedScrollView mai008Scrollview = ViewBindings.findChildViewById(rootView, id);
      if (mai008Scrollview == null) {
        break missingId;
      }

      id = R.id.mai008_title;
      TextView mai008Title = ViewBindings.findChildViewById(rootView, id);
      if (mai008Title == null) {
        break missingId;
      }

      id = R.id.mai008_title_layout;
      ConstraintLayout mai008TitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (mai008TitleLayout == null) {
        break missingId;
      }

      id = R.id.no_data_message;
      TextView noDataMessage = ViewBindings.findChildViewById(rootView, id);
      if (noDataMessage == null) {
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

      return new Mai008Binding((ConstraintLayout) rootView, mai008List, mai008Scrollview,
          mai008Title, mai008TitleLayout, noDataMessage, progressBar, refreshLayout);
    }
    // The thrown message pairs a fixed prefix with the resource name of the id that failed, such
    // as one ending in id/refreshLayout when the SwipeRefreshLayout is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
