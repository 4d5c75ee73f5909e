/*
 * Gives typed access to the views of the mai010 layout through one object. Either inflate overload
 * inflates R.layout.mai010, adds the result to the parent only when asked, and hands the root to
 * bind, which can also be called on a view inflated elsewhere. bind looks up each required id in a
 * fixed order and stops at the first one it cannot find, throwing a NullPointerException that
 * names it. Only when every lookup succeeds does it call the private constructor, so no field is
 * ever null. The empty_display_layout view is wrapped in EmptyDisplayMai010Binding instead of
 * being stored as a raw view.
 */
package jp.co.talrotia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.talrotia.R;

/**
 * Implements ViewBinding, whose only member is getRoot. All view fields are public and final and
 * are set once by the constructor.
 */
public final class Mai010Binding implements ViewBinding {
  /**
   * Kept private; getRoot is the only way to reach it, and it is returned typed as
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkboxEmpty;

  @NonNull
  public final CheckBox checkboxFirst;

  @NonNull
  public final ConstraintLayout checkboxLayout;

  @NonNull
  public final CheckBox checkboxLive;

  @NonNull
  public final CheckBox checkboxMember;

  @NonNull
  public final ConstraintLayout checkboxTwoLayout;

  /**
   * Holds a nested binding rather than a view. bind finds the view with id empty_display_layout
   * and passes it to EmptyDisplayMai010Binding.bind, so the views inside that included layout are
   * reached through this object.
   */
  @NonNull
  public final EmptyDisplayMai010Binding emptyDisplayLayout;

  @NonNull
  public final AppCompatSpinner genreSpinner;

  @NonNull
  public final ConstraintLayout genreSpinnerLayout;

  @NonNull
  public final ImageView mai010Narrow;

  @NonNull
  public final RecyclerView mai010OverlookRecycler;

  @NonNull
  public final RecyclerView mai010ScheduleRecycler;

  @NonNull
  public final NestedScrollView mai010Scrollview;

  @NonNull
  public final AppCompatButton mai010TabAll;

  @NonNull
  public final AppCompatButton mai010TabOverlook;

  @NonNull
  public final AppCompatButton mai010TabSchedule;

  @NonNull
  public final TextView mai010Title;

  @NonNull
  public final ConstraintLayout mai010TitleLayout;

  @NonNull
  public final ImageView narrowCancel;

  @NonNull
  public final ConstraintLayout narrowConditionLayout;

  @NonNull
  public final TextView narrowConditionTitle;

  @NonNull
  public final ConstraintLayout narrowConditionTitleLayout;

  @NonNull
  public final ConstraintLayout narrowConditionTwoLayout;

  @NonNull
  public final TextView narrowConditionTwoTitle;

  @NonNull
  public final ConstraintLayout narrowConditionTwoTitleLayout;

  @NonNull
  public final ConstraintLayout narrowGenreLayout;

  @NonNull
  public final TextView narrowGenreTitle;

  @NonNull
  public final ConstraintLayout narrowGenreTitleLayout;

  @NonNull
  public final ConstraintLayout narrowLayout;

  @NonNull
  public final ImageView narrowResult;

  @NonNull
  public final ConstraintLayout narrowSubgenreLayout;

  @NonNull
  public final TextView narrowSubgenreTitle;

  @NonNull
  public final ConstraintLayout narrowSubgenreTitleLayout;

  @NonNull
  public final TextView narrowTitle;

  /**
   * Typed only as View, so bind accepts any kind of widget that carries the id narrow_title_line.
   */
  @NonNull
  public final View narrowTitleLine;

  @NonNull
  public final ConstraintLayout narrowView;

  @NonNull
  public final ImageView overlookFooter;

  @NonNull
  public final TextView overlookText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final ImageView scheduleFooter;

  @NonNull
  public final TextView scheduleText;

  @NonNull
  public final TextView subgenreEmpty;

  @NonNull
  public final ConstraintLayout subgenreFrameLayout;

  @NonNull
  public final AppCompatSpinner subgenreSpinner;

  @NonNull
  public final ConstraintLayout tabLayout;

  @NonNull
  public final ConstraintLayout tabLayoutPortrait;

  private Mai010Binding(@NonNull ConstraintLayout rootView, @NonNull CheckBox checkboxEmpty,
      @NonNull CheckBox checkboxFirst, @NonNull ConstraintLayout checkboxLayout,
      @NonNull CheckBox checkboxLive, @NonNull CheckBox checkboxMember,
      @NonNull ConstraintLayout checkboxTwoLayout,
      @NonNull EmptyDisplayMai010Binding emptyDisplayLayout, @NonNull AppCompatSpinner genreSpinner,
      @NonNull ConstraintLayout genreSpinnerLayout, @NonNull ImageView mai010Narrow,
      @NonNull RecyclerView mai010OverlookRecycler, @NonNull RecyclerView mai010ScheduleRecycler,
      @NonNull NestedScrollView mai010Scrollview, @NonNull AppCompatButton mai010TabAll,
      @NonNull AppCompatButton mai010TabOverlook, @NonNull AppCompatButton mai010TabSchedule,
      @NonNull TextView mai010Title, @NonNull ConstraintLayout mai010TitleLayout,
      @NonNull ImageView narrowCancel, @NonNull ConstraintLayout narrowConditionLayout,
      @NonNull TextView narrowConditionTitle, @NonNull ConstraintLayout narrowConditionTitleLayout,
      @NonNull ConstraintLayout narrowConditionTwoLayout,
      @NonNull TextView narrowConditionTwoTitle,
      @NonNull ConstraintLayout narrowConditionTwoTitleLayout,
      @NonNull ConstraintLayout narrowGenreLayout, @NonNull TextView narrowGenreTitle,
      @NonNull ConstraintLayout narrowGenreTitleLayout, @NonNull ConstraintLayout narrowLayout,
      @NonNull ImageView narrowResult, @NonNull ConstraintLayout narrowSubgenreLayout,
      @NonNull TextView narrowSubgenreTitle,
      @NonNull ConstraintLayout narrowSubgenreTitleLayout, @NonNull TextView narrowTitle,
      @NonNull View narrowTitleLine, @NonNull ConstraintLayout narrowView,
      @NonNull ImageView overlookFooter, @NonNull TextView overlookText,
      @NonNull ProgressBar progressBar, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull ImageView scheduleFooter, @NonNull TextView scheduleText,
      @NonNull TextView subgenreEmpty, @NonNull ConstraintLayout subgenreFrameLayout,
      @NonNull AppCompatSpinner subgenreSpinner, @NonNull ConstraintLayout tabLayout,
      @NonNull ConstraintLayout tabLayoutPortrait) {
    // Stores the references as they are, so each field points at the same view object that sits in
    // the hierarchy under rootView, and changes made through a field act on that view directly.
    this.rootView = rootView;
    this.checkboxEmpty = checkboxEmpty;
    this.checkboxFirst = checkboxFirst;
    this.checkboxLayout = checkboxLayout;
    this.checkboxLive = checkboxLive;
    this.checkboxMember = checkboxMember;
    this.checkboxTwoLayout = checkboxTwoLayout;
    this.emptyDisplayLayout = emptyDisplayLayout;
    this.genreSpinner = genreSpinner;
    this.genreSpinnerLayout = genreSpinnerLayout;
    this.mai010Narrow = mai010Narrow;
    this.mai010OverlookRecycler = mai010OverlookRecycler;
    this.mai010ScheduleRecycler = mai010ScheduleRecycler;
    this.mai010Scrollview = mai010Scrollview;
    this.mai010TabAll = mai010TabAll;
    this.mai010TabOverlook = mai010TabOverlook;
    this.mai010TabSchedule = mai010TabSchedule;
    this.mai010Title = mai010Title;
    this.mai010TitleLayout = mai010TitleLayout;
    this.narrowCancel = narrowCancel;
    this.narrowConditionLayout = narrowConditionLayout;
    this.narrowConditionTitle = narrowConditionTitle;
    this.narrowConditionTitleLayout = narrowConditionTitleLayout;
    this.narrowConditionTwoLayout = narrowConditionTwoLayout;
    this.narrowConditionTwoTitle = narrowConditionTwoTitle;
    this.narrowConditionTwoTitleLayout = narrowConditionTwoTitleLayout;
    this.narrowGenreLayout = narrowGenreLayout;
    this.narrowGenreTitle = narrowGenreTitle;
    this.narrowGenreTitleLayout = narrowGenreTitleLayout;
    this.narrowLayout = narrowLayout;
    this.narrowResult = narrowResult;
    this.narrowSubgenreLayout = narrowSubgenreLayout;
    this.narrowSubgenreTitle = narrowSubgenreTitle;
    this.narrowSubgenreTitleLayout = narrowSubgenreTitleLayout;
    this.narrowTitle = narrowTitle;
    this.narrowTitleLine = narrowTitleLine;
    this.narrowView = narrowView;
    this.overlookFooter = overlookFooter;
    this.overlookText = overlookText;
    this.progressBar = progressBar;
    this.refreshLayout = refreshLayout;
    this.scheduleFooter = scheduleFooter;
    this.scheduleText = scheduleText;
    this.subgenreEmpty = subgenreEmpty;
    this.subgenreFrameLayout = subgenreFrameLayout;
    this.subgenreSpinner = subgenreSpinner;
    this.tabLayout = tabLayout;
    this.tabLayoutPortrait = tabLayoutPortrait;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the very view that bind received, or that inflate produced, typed as
    // ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static Mai010Binding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the three-argument overload never
    // reaches addView and the root is returned unattached with no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Mai010Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating against parent with attachToRoot false lets LayoutInflater build the root's layout
    // params from parent while still returning the layout's own root. With true it would return
    // parent instead, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.mai010, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it.
    // The view is attached before bind runs its lookups.
    if (attachToParent) {
      parent.addView(root);
    }
    // Every required id is checked in bind, so a layout that lacks any of these views fails here
    // rather than later, on first use of a field.
    return bind(root);
  }

  @NonNull
  public static Mai010Binding bind(@NonNull View rootView) {
    // Set just before each lookup, so after a break it still holds the id that failed, and the
    // code after the block can name that view.
    int id;
    // Labeled block that gives every miss a single exit. Each null result breaks out to the
    // exception code below, while the success path returns from inside the block and never reaches
    // that code.
    missingId: {
      id = R.id.checkbox_empty;
      // ViewBindings.findChildViewById searches below rootView. If several ids were missing, only
      // the first in this order is reported; checkbox_empty is checked before all the others.
      CheckBox checkboxEmpty = ViewBindings.findChildViewById(rootView, id);
      if (checkboxEmpty == null) {
        break missingId;
      }

      id = R.id.checkbox_first;
      CheckBox checkboxFirst = ViewBindings.findChildViewById(rootView, id);
      if (checkboxFirst == null) {
        break missingId;
      }

      id = R.id.checkbox_layout;
      ConstraintLayout checkboxLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkboxLayout == null) {
        break missingId;
      }

      id = R.id.checkbox_live;
      CheckBox checkboxLive = ViewBindings.findChildViewById(rootView, id);
      if (checkboxLive == null) {
        break missingId;
      }

      id = R.id.checkbox_member;
      CheckBox checkboxMember = ViewBindings.findChildViewById(rootView, id);
      if (checkboxMember == null) {
        break missingId;
      }

      id = R.id.checkbox_two_layout;
      ConstraintLayout checkboxTwoLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkboxTwoLayout == null) {
        break missingId;
      }

      id = R.id.empty_display_layout;
      // Found as a plain View because it is the root of a nested layout. The null check comes
      // before the wrapping, so EmptyDisplayMai010Binding.bind never receives null.
      View emptyDisplayLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyDisplayLayout == null) {
        break missingId;
      }
      // The nested bind runs at once, before the remaining lookups. If it throws, that exception
      // propagates directly and the missing-id code after this block does not run.
      EmptyDisplayMai010Binding binding_emptyDisplayLayout = EmptyDisplayMai010Binding.bind(emptyDisplayLayout);

      // The nested binding above is already built, but it is only a local variable, so it is
      // dropped if any later id turns out to be missing.
      id = R.id.genre_spinner;
      AppCompatSpinner genreSpinner = ViewBindings.findChildViewById(rootView, id);
      if (genreSpinner == null) {
        break missingId;
      }

      id = R.id.genre_spinner_layout;
      ConstraintLayout genreSpinnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (genreSpinnerLayout == null) {
        break missingId;
      }

      id = R.id.mai010_narrow;
      ImageView mai010Narrow = ViewBindings.findChildViewById(rootView, id);
      if (mai010Narrow == null) {
        break missingId;
      }

      id = R.id.mai010_overlook_recycler;
      RecyclerView mai010OverlookRecycler = ViewBindings.findChildViewById(rootView, id);
      if (mai010OverlookRecycler == null) {
        break missingId;
      }

      id = R.id.mai010_schedule_recycler;
      RecyclerView mai010ScheduleRecycler = ViewBindings.findChildViewById(rootView, id);
      if (mai010ScheduleRecycler == null) {
        break missingId;
      }

      id = R.id.mai010_scrollview;
      NestedScrollView mai010Scrollview = ViewBindings.findChildViewById(rootView, id);
      if (mai010Scrollview == null) {
        break missingId;
      }

      id = R.id.mai010_tab_all;
      AppCompatButton mai010TabAll = ViewBindings.findChildViewById(rootView, id);
      if (mai010TabAll == null) {
        break missingId;
      }

      id = R.id.mai010_tab_overlook;
      AppCompatButton mai010TabOverlook = ViewBindings.findChildViewById(rootView, id);
      if (mai010TabOverlook == null) {
        break missingId;
      }

      id = R.id.mai010_tab_schedule;
      AppCompatButton mai010TabSchedule = ViewBindings.findChildViewById(rootView, id);
      if (mai010TabSchedule == null) {
        break missingId;
      }

      id = R.id.mai010_title;
      TextView mai010Title = ViewBindings.findChildViewById(rootView, id);
      if (mai010Title == null) {
        break missingId;
      }

      id = R.id.mai010_title_layout;
      ConstraintLayout mai010TitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (mai010TitleLayout == null) {
        break missingId;
      }

      id = R.id.narrow_cancel;
      ImageView narrowCancel = ViewBindings.findChildViewById(rootView, id);
      if (narrowCancel == null) {
        break missingId;
      }

      id = R.id.narrow_condition_layout;
      ConstraintLayout narrowConditionLayout = ViewBindings.findChildViewById(rootView, id);
      if (narrowConditionLayout == null) {
        break missingId;
      }

      id = R.id.narrow_condition_title;
      TextView narrowConditionTitle = ViewBindings.findChildViewById(rootView, id);
      if (narrowConditionTitle == null) {
        break missingId;
      }

      id = R.id.narrow_condition_title_layout;
      ConstraintLayout narrowConditionTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (narrowConditionTitleLayout == null) {
        break missingId;
      }

      id = R.id.narrow_condition_two_layout;
      ConstraintLayout narrowConditionTwoLayout = ViewBindings.findChildViewById(rootView, id);
      if (narrowConditionTwoLayout == null) {
        break missingId;
      }

      id = R.id.narrow_condition_two_title;
      TextView narrowConditionTwoTitle = ViewBindings.findChildViewById(rootView, id);
      if (narrowConditionTwoTitle == null) {
        break missingId;
      }

      id = R.id.narrow_condition_two_title_layout;
      ConstraintLayout narrowConditionTwoTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (narrowConditionTwoTitleLayout == null) {
        break missingId;
      }

      id = R.id.narrow_genre_layout;
      ConstraintLayout narrowGenreLayout = ViewBindings.findChildViewById(rootView, id);
      if (narrowGenreLayout == null) {
        break missingId;
      }

      id = R.id.narrow_genre_title;
      TextView narrowGenreTitle = ViewBindings.findChildViewById(rootView, id);
      if (narrowGenreTitle == null) {
        break missingId;
      }

      id = R.id.narrow_genre_title_layout;
      ConstraintLayout narrowGenreTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (narrowGenreTitleLayout == null) {
        break missingId;
      }

      id = R.id.narrow_layout;
      ConstraintLayout narrowLayout = ViewBindings.findChildViewById(rootView, id);
      if (narrowLayout == null) {
        break missingId;
      }

      id = R.id.narrow_result;
      ImageView narrowResult = ViewBindings.findChildViewById(rootView, id);
      if (narrowResult == null) {
        break missingId;
      }

      id = R.id.narrow_subgenre_layout;
      ConstraintLayout narrowSubgenreLayout = ViewBindings.findChildViewById(rootView, id);
      if (narrowSubgenreLayout == null) {
        break missingId;
      }

      id = R.id.narrow_subgenre_title;
      TextView narrowSubgenreTitle = ViewBindings.findChildViewById(rootView, id);
      if (narrowSubgenreTitle == null) {
        break missingId;
      }

      id = R.id.narrow_subgenre_title_layout;
      ConstraintLayout narrowSubgenreTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (narrowSubgenreTitleLayout == null) {
        break missingId;
      }

      id = R.id.narrow_title;
      TextView narrowTitle = ViewBindings.findChildViewById(rootView, id);
      if (narrowTitle == null) {
        break missingId;
      }

      id = R.id.narrow_title_line;
      // Looked up as a plain View, so any widget type passes. The other lookups assign to a
      // specific widget type, and a view of a different type there fails with a ClassCastException
      // instead of the missing-view message.
      View narrowTitleLine = ViewBindings.findChildViewById(rootView, id);
      if (narrowTitleLine == null) {
        break missingId;
      }

      id = R.id.narrow_view;
      ConstraintLayout narrowView = ViewBindings.findChildViewById(rootView, id);
      if (narrowView == null) {
        break missingId;
      }

      id = R.id.overlook_footer;
      ImageView overlookFooter = ViewBindings.findChildViewById(rootView, id);
      if (overlookFooter == null) {
        break missingId;
      }

      id = R.id.overlook_text;
      TextView overlookText = ViewBindings.findChildViewById(rootView, id);
      if (overlookText == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // This id is written R.id.refreshLayout, in camel case, while the others in this layout use
      // underscores. Renaming it in the layout changes the constant this line refers to.
      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.schedule_footer;
      ImageView scheduleFooter = ViewBindings.findChildViewById(rootView, id);
      if (scheduleFooter == null) {
        break missingId;
      }

      id = R.id.schedule_text;
      TextView scheduleText = ViewBindings.findChildViewById(rootView, id);
      if (scheduleText == null) {
        break missingId;
      }

      id = R.id.subgenre_empty;
      TextView subgenreEmpty = ViewBindings.findChildViewById(rootView, id);
      if (subgenreEmpty == null) {
        break missingId;
      }

      id = R.id.subgenre_frame_layout;
      ConstraintLayout subgenreFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (subgenreFrameLayout == null) {
        break missingId;
      }

      id = R.id.subgenre_spinner;
      AppCompatSpinner subgenreSpinner = ViewBindings.findChildViewById(rootView, id);
      if (subgenreSpinner == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      ConstraintLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // Last required id; getting past this check means all 47 lookups found a view.
      id = R.id.tab_layout_portrait;
      ConstraintLayout tabLayoutPortrait = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutPortrait == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout, matching getRoot's return type.
      // Calling bind on a root of another type throws a ClassCastException here even when every
      // child was found.
      return new Mai010Binding((ConstraintLayout) rootView, checkboxEmpty, checkboxFirst,
          checkboxLayout, checkboxLive, checkboxMember, checkboxTwoLayout,
          binding_emptyDisplayLayout, genreSpinner, genreSpinnerLayout, mai010Narrow,
          mai010OverlookRecycler, mai010ScheduleRecycler, mai010Scrollview, mai010TabAll,
          mai010TabOverlook, mai010TabSchedule, mai010Title, mai010TitleLayout, narrowCancel,
          narrowConditionLayout, narrowConditionTitle, narrowConditionTitleLayout,
          narrowConditionTwoLayout, narrowConditionTwoTitle, narrowConditionTwoTitleLayout,
          narrowGenreLayout, narrowGenreTitle, narrowGenreTitleLayout, narrowLayout, narrowResult,
          narrowSubgenreLayout, narrowSubgenreTitle, narrowSubgenreTitleLayout, narrowTitle,
          narrowTitleLine, narrowView, overlookFooter, overlookText, progressBar, refreshLayout,
          scheduleFooter, scheduleText, subgenreEmpty, subgenreFrameLayout, subgenreSpinner,
          tabLayout, tabLayoutPortrait);
    }
    // The id always comes from R, so it resolves to a full name such as
    // "jp.co.talrotia:id/checkbox_empty" (package:type/entry).
    String missingId = rootView.getResources().getResourceName(id);
    // Raised as a NullPointerException naming the view, for example "Missing required view with
    // ID: jp.co.talrotia:id/checkbox_empty".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
