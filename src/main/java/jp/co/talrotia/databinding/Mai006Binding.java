/*
 * Binds the mai006 layout, exposing twelve child views as final public fields: a RecyclerView, a
 * NestedScrollView, a SwipeRefreshLayout, a ProgressBar, and the tab and title LinearLayouts and
 * TextViews. Both inflate overloads create the hierarchy from R.layout.mai006 and delegate to
 * bind, which can also be used on its own with a root inflated elsewhere. bind resolves every
 * child by id in a fixed order, casts the root to ConstraintLayout and only then calls the private
 * constructor, so a binding never exists with a missing view. The fields never change after
 * construction, and getRoot returns the bound root itself.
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

public final class Mai006Binding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the view given to bind, narrowed to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView mai006List;

  @NonNull
  public final NestedScrollView mai006Scrollview;

  @NonNull
  public final LinearLayout mai006TabLayout;

  @NonNull
  public final LinearLayout mai006TabOverlookLayout;

  @NonNull
  public final TextView mai006TabOverlookTxt;

  @NonNull
  public final LinearLayout mai006TabScheduleLayout;

  @NonNull
  public final TextView mai006TabScheduleTxt;

  @NonNull
  public final TextView mai006Title;

  @NonNull
  public final LinearLayout mai006TitleLayout;

  @NonNull
  public final TextView noDataMessage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  private Mai006Binding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView mai006List,
      @NonNull NestedScrollView mai006Scrollview, @NonNull LinearLayout mai006TabLayout,
      @NonNull LinearLayout mai006TabOverlookLayout, @NonNull TextView mai006TabOverlookTxt,
      @NonNull LinearLayout mai006TabScheduleLayout, @NonNull TextView mai006TabScheduleTxt,
      @NonNull TextView mai006Title, @NonNull LinearLayout mai006TitleLayout,
      @NonNull TextView noDataMessage, @NonNull ProgressBar progressBar,
      @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.mai006List = mai006List;
    this.mai006Scrollview = mai006Scrollview;
    this.mai006TabLayout = mai006TabLayout;
    this.mai006TabOverlookLayout = mai006TabOverlookLayout;
    this.mai006TabOverlookTxt = mai006TabOverlookTxt;
    this.mai006TabScheduleLayout = mai006TabScheduleLayout;
    this.mai006TabScheduleTxt = mai006TabScheduleTxt;
    this.mai006Title = mai006Title;
    this.mai006TitleLayout = mai006TitleLayout;
    this.noDataMessage = noDataMessage;
    this.progressBar = progressBar;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent and no attachment; the caller adds getRoot() to a container
   * itself.
   */
  @NonNull
  public static Mai006Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Mai006Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The false here is fixed: attaching is done separately below, so the parent can still supply
    // layout params even when the caller does not want the view added.
    View root = inflater.inflate(R.layout.mai006, parent, false);
    // A true attachToParent with a null parent fails at addView with a NullPointerException;
    // because the view is attached before bind, it stays attached if bind throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Mai006Binding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view breaks out with its id.
    int id;
    // The first null lookup decides the message: e.g. with both no_data_message and progress_bar
    // absent, only no_data_message is named, since the block is left before progress_bar is
    // searched.
    missingId: {
      id = R.id.mai006_list;
      RecyclerView mai006List = ViewBindings.findChildViewById(rootView, id);
      if (mai006List == null) {
        break missingId;
      }

      id = R.id.mai006_scrollview;
      NestedScrollView mai006Scrollview = ViewBindings.findChildViewById(rootView, id);
      if (mai006Scrollview == null) {
        break missingId;
      }

      id = R.id.mai006_tab_layout;
      LinearLayout mai006TabLayout = ViewBindings.findChildViewById(rootView, id);
      if (mai006TabLayout == null) {
        break missingId;
      }

      id = R.id.mai006_tab_overlook_layout;
      LinearLayout mai006TabOverlookLayout = ViewBindings.findChildViewById(rootView, id);
      if (mai006TabOverlookLayout == null) {
        break missingId;
      }

      id = R.id.mai006_tab_overlook_txt;
      TextView mai006TabOverlookTxt = ViewBindings.findChildViewById(rootView, id);
      if (mai006TabOverlookTxt == null) {
        break missingId;
      }

      id = R.id.mai006_tab_schedule_layout;
      LinearLayout mai006TabScheduleLayout = ViewBindings.findChildViewById(rootView, id);
      if (mai006TabScheduleLayout == null) {
        break missingId;
      }

      id = R.id.mai006_tab_schedule_txt;
      TextView mai006TabScheduleTxt = ViewBindings.findChildViewById(rootView, id);
      if (mai006TabScheduleTxt == null) {
        break missingId;
      }

      id = R.id.mai006_title;
      TextView mai006Title = ViewBindings.findChildViewById(rootView, id);
      if (mai006Title == null) {
        break missingId;
      }

      id = R.id.mai006_title_layout;
      LinearLayout mai006TitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (mai006TitleLayout == null) {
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

      // Only reachable after all twelve lookups succeed; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new Mai006Binding((ConstraintLayout) rootView, mai006List, mai006Scrollview,
          mai006TabLayout, mai006TabOverlookLayout, mai006TabOverlookTxt, mai006TabScheduleLayout,
          mai006TabScheduleTxt, mai006Title, mai006TitleLayout, noDataMessage, progressBar,
          refreshLayout);
    }
    // Converts the numeric id left by the failed lookup into a readable resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
