/*
 * Holds typed references to the views of the mai009 layout: a ConstraintLayout root holding a
 * list, a scroll view, a title text and its container, an empty-data message, a progress bar and a
 * swipe-refresh container. Either inflate overload inflates the layout and hands its root to bind,
 * or callers pass an already inflated view to bind directly. bind resolves every child by ID
 * before the private constructor runs, so each public field is assigned once from a found view.
 */
package jp.co.talrotia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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

public final class Mai009Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView mai009List;

  @NonNull
  public final NestedScrollView mai009Scrollview;

  @NonNull
  public final TextView mai009Title;

  @NonNull
  public final LinearLayout mai009TitleLayout;

  @NonNull
  public final TextView noDataMessage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  /**
   * Private, so every instance comes through bind, which has already checked each argument against
   * the layout.
   */
  private Mai009Binding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView mai009List,
      @NonNull NestedScrollView mai009Scrollview, @NonNull TextView mai009Title,
      @NonNull LinearLayout mai009TitleLayout, @NonNull TextView noDataMessage,
      @NonNull ProgressBar progressBar, @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.mai009List = mai009List;
    this.mai009Scrollview = mai009Scrollview;
    this.mai009Title = mai009Title;
    this.mai009TitleLayout = mai009TitleLayout;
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
  public static Mai009Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Mai009Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false makes inflate return the inflated root itself rather than the parent, while
    // the parent still supplies layout params; the root is added below only when requested.
    View root = inflater.inflate(R.layout.mai009, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the layout root, not the parent, so the child lookups search inside the
    // inflated view.
    return bind(root);
  }

  @NonNull
  public static Mai009Binding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.mai009_list;
      RecyclerView mai009List = ViewBindings.findChildViewById(rootView, id);
      if (mai009List == null) {
        break missingId;
      }

      id = R.id.mai009_scrollview;
      NestedScrollView mai009Scrollview = ViewBindings.findChildViewById(rootView, id);
      if (mai009Scrollview == null) {
        break missingId;
      }

      id = R.id.mai009_title;
      TextView mai009Title = ViewBindings.findChildViewById(rootView, id);
      if (mai009Title == null) {
        break missingId;
      }

      id = R.id.mai009_title_layout;
      LinearLayout mai009TitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (mai009TitleLayout == null) {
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

      // The cast throws ClassCastException if the view passed in is not a ConstraintLayout, even
      // when every child ID was found.
      return new Mai009Binding((ConstraintLayout) rootView, mai009List, mai009Scrollview,
          mai009Title, mai009TitleLayout, noDataMessage, progressBar, refreshLayout);
    }
    // Reached only through a break, so id holds the ID of the first child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
