/*
 * Binds the mai012 layout's list, scroll container, title views, no-data message, progress bar and
 * refresh container to final fields in one pass. Callers either inflate through one of the two
 * inflate overloads or hand an existing root view to bind; every path ends in bind. bind checks
 * seven ids in a fixed order, returns a fully populated instance only when all are present, and
 * otherwise throws with the name of the first one it could not find. The root view must be a
 * ConstraintLayout.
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

public final class Mai012Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView mai012List;

  @NonNull
  public final NestedScrollView mai012Scrollview;

  @NonNull
  public final TextView mai012Title;

  @NonNull
  public final LinearLayout mai012TitleLayout;

  @NonNull
  public final TextView noDataMessage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  /**
   * Private so that instances come only from bind, which guarantees every field was found and is
   * non-null.
   */
  private Mai012Binding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView mai012List,
      @NonNull NestedScrollView mai012Scrollview, @NonNull TextView mai012Title,
      @NonNull LinearLayout mai012TitleLayout, @NonNull TextView noDataMessage,
      @NonNull ProgressBar progressBar, @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.mai012List = mai012List;
    this.mai012Scrollview = mai012Scrollview;
    this.mai012Title = mai012Title;
    this.mai012TitleLayout = mai012TitleLayout;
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
  public static Mai012Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attaching; the caller decides later where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Mai012Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent, if given, contributes only layout parameters here; attaching is left to the
    // addView call so it happens once.
    View root = inflater.inflate(R.layout.mai012, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null, since addView
      // is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Mai012Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block gives every failed lookup a single exit: break leaves id set to the id
    // that was not found, and the code after the block reports it. Lookups run in the order
    // written, so with both no_data_message and progress_bar absent, only no_data_message is
    // reported.
    missingId: {
      id = R.id.mai012_list;
      RecyclerView mai012List = ViewBindings.findChildViewById(rootView, id);
      if (mai012List == null) {
        break missingId;
      }

      id = R.id.mai012_scrollview;
      NestedScrollView mai012Scrollview = ViewBindings.findChildViewById(rootView, id);
      if (mai012Scrollview == null) {
        break missingId;
      }

      id = R.id.mai012_title;
      TextView mai012Title = ViewBindings.findChildViewById(rootView, id);
      if (mai012Title == null) {
        break missingId;
      }

      id = R.id.mai012_title_layout;
      LinearLayout mai012TitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (mai012TitleLayout == null) {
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

      // Reached only when all seven lookups succeeded; the cast throws ClassCastException if the
      // layout root is some other view type.
      return new Mai012Binding((ConstraintLayout) rootView, mai012List, mai012Scrollview,
          mai012Title, mai012TitleLayout, noDataMessage, progressBar, refreshLayout);
    }
    // The full resource name includes package, type and entry, which makes the message point at a
    // specific view in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
