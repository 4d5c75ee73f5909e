/*
 * Binds the mai002 layout, whose root must be a ConstraintLayout, to typed references for its
 * lists, scroll view, spinner, progress bar and refresh layout. It also holds a nested
 * EmptyDisplayBinding made from the empty_display_layout child. The inflate overloads create the
 * tree and hand it to bind. bind checks each child in a fixed order and either returns a fully
 * filled instance or throws, naming the first id it could not find.
 */
package jp.co.talrotia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.talrotia.R;

public final class Mai002Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the nested binding that EmptyDisplayBinding.bind returns for the empty_display_layout
   * child, not the raw child view itself.
   */
  @NonNull
  public final EmptyDisplayBinding emptyDisplayLayout;

  @NonNull
  public final RecyclerView mai002CalendarList;

  @NonNull
  public final ConstraintLayout mai002Layout;

  @NonNull
  public final RecyclerView mai002Recyclerview;

  @NonNull
  public final NestedScrollView mai002Scrollview;

  @NonNull
  public final Spinner mai002Spinner;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  private Mai002Binding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyDisplayBinding emptyDisplayLayout,
      @NonNull RecyclerView mai002CalendarList, @NonNull ConstraintLayout mai002Layout,
      @NonNull RecyclerView mai002Recyclerview, @NonNull NestedScrollView mai002Scrollview,
      @NonNull Spinner mai002Spinner, @NonNull ProgressBar progressBar,
      @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.emptyDisplayLayout = emptyDisplayLayout;
    this.mai002CalendarList = mai002CalendarList;
    this.mai002Layout = mai002Layout;
    this.mai002Recyclerview = mai002Recyclerview;
    this.mai002Scrollview = mai002Scrollview;
    this.mai002Spinner = mai002Spinner;
    this.progressBar = progressBar;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Mai002Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no LayoutParams from a parent and stays detached, so
    // whoever adds it later must size it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Mai002Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attachment is always left to the code below, so the method returns the layout root and never
    // the parent. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.mai002, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Mai002Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.empty_display_layout;
      // Looked up as a plain View, because its typed wrapper is built on the next step from this
      // view.
      View emptyDisplayLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyDisplayLayout == null) {
        break missingId;
      }
      // The nested bind runs before any later child of this layout is searched. Anything it does
      // with the included views happens first.
      EmptyDisplayBinding binding_emptyDisplayLayout = EmptyDisplayBinding.bind(emptyDisplayLayout);

      id = R.id.mai002_calendar_list;
      // The variable's declared type fixes the generic result of findChildViewById, so a view of
      // another class here fails with ClassCastException rather than returning null.
      RecyclerView mai002CalendarList = ViewBindings.findChildViewById(rootView, id);
      if (mai002CalendarList == null) {
        break missingId;
      }

      id = R.id.mai002_layout;
      ConstraintLayout mai002Layout = ViewBindings.findChildViewById(rootView, id);
      if (mai002Layout == null) {
        break missingId;
      }

      id = R.id.mai002_recyclerview;
      RecyclerView mai002Recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (mai002Recyclerview == null) {
        break missingId;
      }

      id = R.id.mai002_scrollview;
      NestedScrollView mai002Scrollview = ViewBindings.findChildViewById(rootView, id);
      if (mai002Scrollview == null) {
        break missingId;
      }

      id = R.id.mai002_spinner;
      Spinner mai002Spinner = ViewBindings.findChildViewById(rootView, id);
      if (mai002Spinner == null) {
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

      // The cast requires the mai002 root to be a ConstraintLayout; any other root class makes
      // bind fail here after every child was found.
      return new Mai002Binding((ConstraintLayout) rootView, binding_emptyDisplayLayout,
          mai002CalendarList, mai002Layout, mai002Recyclerview, mai002Scrollview, mai002Spinner,
          progressBar, refreshLayout);
    }
    // Reached only by a break. For example, if every child through mai002_spinner is found but
    // progress_bar is absent, id holds progress_bar's id, its full resource name ends the message,
    // and refreshLayout is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
