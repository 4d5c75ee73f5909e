/*
 * Binds the mai013 layout's views to final typed fields so screen code never has to look them up
 * by id. Both inflate overloads reduce to inflating the mai013 resource and passing its root to
 * bind. bind checks seven ids in the order written, builds the binding only when every one is
 * present, and otherwise throws an exception naming the first id it could not find. Whatever path
 * is taken, the root view must be a ConstraintLayout, because bind casts it before calling the
 * private constructor.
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

public final class Mai013Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView mai013List;

  @NonNull
  public final NestedScrollView mai013Scrollview;

  @NonNull
  public final TextView mai013Title;

  @NonNull
  public final LinearLayout mai013TitleLayout;

  @NonNull
  public final TextView noDataMessage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  /**
   * Private so construction goes only through bind, which has already confirmed that every
   * argument is non-null.
   */
  private Mai013Binding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView mai013List,
      @NonNull NestedScrollView mai013Scrollview, @NonNull TextView mai013Title,
      @NonNull LinearLayout mai013TitleLayout, @NonNull TextView noDataMessage,
      @NonNull ProgressBar progressBar, @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.mai013List = mai013List;
    this.mai013Scrollview = mai013Scrollview;
    this.mai013Title = mai013Title;
    this.mai013TitleLayout = mai013TitleLayout;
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
  public static Mai013Binding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Mai013Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToParent false lets the parent provide layout parameters without adding
    // the view; the addView below is the only place attaching happens.
    View root = inflater.inflate(R.layout.mai013, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true; a null parent here throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Mai013Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Before each lookup its id is written to id, so a break out of this block leaves id naming
    // the view that was absent. The first missing view ends the search, so later ids are never
    // checked in that case.
    missingId: {
      id = R.id.mai013_list;
      RecyclerView mai013List = ViewBindings.findChildViewById(rootView, id);
      if (mai013List == null) {
        break missingId;
      }

      id = R.id.mai013_scrollview;
      NestedScrollView mai013Scrollview = ViewBindings.findChildViewById(rootView, id);
      if (mai013Scrollview == null) {
        break missingId;
      }

      id = R.id.mai013_title;
      TextView mai013Title = ViewBindings.findChildViewById(rootView, id);
      if (mai013Title == null) {
        break missingId;
      }

      id = R.id.mai013_title_layout;
      LinearLayout mai013TitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (mai013TitleLayout == null) {
        break missingId;
      }

      // A view with this id must exist in the layout, even though it is only a message view;
      // without it bind throws and no binding is returned.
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

      // Only reached after all seven views were found; the root cast throws ClassCastException if
      // the layout root is not a ConstraintLayout.
      return new Mai013Binding((ConstraintLayout) rootView, mai013List, mai013Scrollview,
          mai013Title, mai013TitleLayout, noDataMessage, progressBar, refreshLayout);
    }
    // Converts the numeric id into its resource name so the exception names the missing view
    // instead of giving a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
