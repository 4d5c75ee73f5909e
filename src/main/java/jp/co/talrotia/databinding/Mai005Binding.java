/*
 * Holds typed references to the views of the mai005 layout so callers can reach them without
 * repeated lookups. A caller either inflates R.layout.mai005 through one of the two inflate
 * methods or passes an already inflated root to bind. Both paths end in bind, which resolves
 * thirteen child views by id and hands them, with the root, to the private constructor. Every
 * field is final and set once, and getRoot returns the same root that was bound. If any required
 * view is absent, no object is built and bind throws.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.talrotia.R;

public final class Mai005Binding implements ViewBinding {
  /**
   * Root of the bound hierarchy. bind casts the incoming view to ConstraintLayout, so a layout
   * whose top element is another type fails there with a ClassCastException before any binding
   * exists.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NestedScrollView mai005Scrollview;

  @NonNull
  public final LinearLayout mai005TabLayout;

  @NonNull
  public final LinearLayout mai005TabOverlookLayout;

  @NonNull
  public final TextView mai005TabOverlookTxt;

  @NonNull
  public final LinearLayout mai005TabScheduleLayout;

  @NonNull
  public final TextView mai005TabScheduleTxt;

  @NonNull
  public final TextView mai005Title;

  @NonNull
  public final LinearLayout mai005TitleLayout;

  @NonNull
  public final TextView noDataMessage;

  @NonNull
  public final LinearLayout overlookLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final LinearLayout scheduledLayout;

  /**
   * Private so instances come only from bind, which calls it after every lookup has returned a
   * non-null view; parameters follow the same order as the lookups in bind.
   */
  private Mai005Binding(@NonNull ConstraintLayout rootView,
      @NonNull NestedScrollView mai005Scrollview, @NonNull LinearLayout mai005TabLayout,
      @NonNull LinearLayout mai005TabOverlookLayout, @NonNull TextView mai005TabOverlookTxt,
      @NonNull LinearLayout mai005TabScheduleLayout, @NonNull TextView mai005TabScheduleTxt,
      @NonNull TextView mai005Title, @NonNull LinearLayout mai005TitleLayout,
      @NonNull TextView noDataMessage, @NonNull LinearLayout overlookLayout,
      @NonNull ProgressBar progressBar, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull LinearLayout scheduledLayout) {
    this.rootView = rootView;
    this.mai005Scrollview = mai005Scrollview;
    this.mai005TabLayout = mai005TabLayout;
    this.mai005TabOverlookLayout = mai005TabOverlookLayout;
    this.mai005TabOverlookTxt = mai005TabOverlookTxt;
    this.mai005TabScheduleLayout = mai005TabScheduleLayout;
    this.mai005TabScheduleTxt = mai005TabScheduleTxt;
    this.mai005Title = mai005Title;
    this.mai005TitleLayout = mai005TitleLayout;
    this.noDataMessage = noDataMessage;
    this.overlookLayout = overlookLayout;
    this.progressBar = progressBar;
    this.refreshLayout = refreshLayout;
    this.scheduledLayout = scheduledLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root is neither attached nor given layout params from a container;
   * the caller places getRoot() itself.
   */
  @NonNull
  public static Mai005Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Mai005Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed with attachToParent fixed at false, so the inflater can build layout
    // params for the parent's type without adding the view yet.
    View root = inflater.inflate(R.layout.mai005, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly; the
    // view is added before bind runs, so it stays attached even if bind then throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a fixed order and stop at the first missing view, so only that one id is
   * reported even when several are absent.
   */
  @NonNull
  public static Mai005Binding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view breaks out with its id.
    int id;
    // A break skips the return and falls through to the throw after the block; the return is the
    // only normal exit.
    missingId: {
      id = R.id.mai005_scrollview;
      NestedScrollView mai005Scrollview = ViewBindings.findChildViewById(rootView, id);
      if (mai005Scrollview == null) {
        break missingId;
      }

      id = R.id.mai005_tab_layout;
      LinearLayout mai005TabLayout = ViewBindings.findChildViewById(rootView, id);
      if (mai005TabLayout == null) {
        break missingId;
      }

      id = R.id.mai005_tab_overlook_layout;
      LinearLayout mai005TabOverlookLayout = ViewBindings.findChildViewById(rootView, id);
      if (mai005TabOverlookLayout == null) {
        break missingId;
      }

      id = R.id.mai005_tab_overlook_txt;
      TextView mai005TabOverlookTxt = ViewBindings.findChildViewById(rootView, id);
      if (mai005TabOverlookTxt == null) {
        break missingId;
      }

      id = R.id.mai005_tab_schedule_layout;
      LinearLayout mai005TabScheduleLayout = ViewBindings.findChildViewById(rootView, id);
      if (mai005TabScheduleLayout == null) {
        break missingId;
      }

      id = R.id.mai005_tab_schedule_txt;
      TextView mai005TabScheduleTxt = ViewBindings.findChildViewById(rootView, id);
      if (mai005TabScheduleTxt == null) {
        break missingId;
      }

      id = R.id.mai005_title;
      TextView mai005Title = ViewBindings.findChildViewById(rootView, id);
      if (mai005Title == null) {
        break missingId;
      }

      id = R.id.mai005_title_layout;
      LinearLayout mai005TitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (mai005TitleLayout == null) {
        break missingId;
      }

      id = R.id.no_data_message;
      TextView noDataMessage = ViewBindings.findChildViewById(rootView, id);
      if (noDataMessage == null) {
        break missingId;
      }

      id = R.id.overlook_layout;
      LinearLayout overlookLayout = ViewBindings.findChildViewById(rootView, id);
      if (overlookLayout == null) {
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

      id = R.id.scheduled_layout;
      LinearLayout scheduledLayout = ViewBindings.findChildViewById(rootView, id);
      if (scheduledLayout == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded.
      return new Mai005Binding((ConstraintLayout) rootView, mai005Scrollview, mai005TabLayout,
          mai005TabOverlookLayout, mai005TabOverlookTxt, mai005TabScheduleLayout,
          mai005TabScheduleTxt, mai005Title, mai005TitleLayout, noDataMessage, overlookLayout,
          progressBar, refreshLayout, scheduledLayout);
    }
    // getResourceName turns the numeric id into its package:type/entry name; e.g. a missing
    // mai005_tab_layout gives a message ending in id/mai005_tab_layout.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers get either a complete binding or this exception, never a partly filled object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
