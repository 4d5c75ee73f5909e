/*
 * Binds the mai003 layout, whose root must be a ConstraintLayout, to typed references. These cover
 * two RecyclerViews, a scroll view, three portrait tab buttons, tutorial and footer images, texts,
 * a progress bar, a refresh layout and two tab containers. A nested Mai003EmptyDisplayBinding is
 * built from the empty_display_layout child. The inflate overloads create the tree and pass it to
 * bind, the only caller of the private constructor. bind checks each child in a fixed order: it
 * first builds the nested binding, then checks seventeen more views. It throws for the first one
 * missing, so an instance exists only when all eighteen children are present and of the declared
 * types.
 */
package jp.co.talrotia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.talrotia.R;

public final class Mai003Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the nested binding from Mai003EmptyDisplayBinding.bind, not the raw included view; the
   * included view itself is that binding's getRoot.
   */
  @NonNull
  public final Mai003EmptyDisplayBinding emptyDisplayLayout;

  @NonNull
  public final RecyclerView mai003OverlookRecycler;

  @NonNull
  public final RecyclerView mai003ScheduleRecycler;

  @NonNull
  public final NestedScrollView mai003Scrollview;

  /**
   * Typed as AppCompatButton, so the lookup below requires that class or a subclass under
   * mai003_tab_all_portrait.
   */
  @NonNull
  public final AppCompatButton mai003TabAllPortrait;

  @NonNull
  public final AppCompatButton mai003TabOverlookPortrait;

  @NonNull
  public final AppCompatButton mai003TabSchedulePortrait;

  @NonNull
  public final ImageView mai003TutorialOne;

  @NonNull
  public final ImageView mai003TutorialTwo;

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
  public final ConstraintLayout tabLayout;

  @NonNull
  public final ConstraintLayout tabLayoutPortrait;

  private Mai003Binding(@NonNull ConstraintLayout rootView,
      @NonNull Mai003EmptyDisplayBinding emptyDisplayLayout,
      @NonNull RecyclerView mai003OverlookRecycler, @NonNull RecyclerView mai003ScheduleRecycler,
      @NonNull NestedScrollView mai003Scrollview, @NonNull AppCompatButton mai003TabAllPortrait,
      @NonNull AppCompatButton mai003TabOverlookPortrait,
      @NonNull AppCompatButton mai003TabSchedulePortrait, @NonNull ImageView mai003TutorialOne,
      @NonNull ImageView mai003TutorialTwo, @NonNull ImageView overlookFooter,
      @NonNull TextView overlookText, @NonNull ProgressBar progressBar,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull ImageView scheduleFooter,
      @NonNull TextView scheduleText, @NonNull ConstraintLayout tabLayout,
      @NonNull ConstraintLayout tabLayoutPortrait) {
    this.rootView = rootView;
    this.emptyDisplayLayout = emptyDisplayLayout;
    this.mai003OverlookRecycler = mai003OverlookRecycler;
    this.mai003ScheduleRecycler = mai003ScheduleRecycler;
    this.mai003Scrollview = mai003Scrollview;
    this.mai003TabAllPortrait = mai003TabAllPortrait;
    this.mai003TabOverlookPortrait = mai003TabOverlookPortrait;
    this.mai003TabSchedulePortrait = mai003TabSchedulePortrait;
    this.mai003TutorialOne = mai003TutorialOne;
    this.mai003TutorialTwo = mai003TutorialTwo;
    this.overlookFooter = overlookFooter;
    this.overlookText = overlookText;
    this.progressBar = progressBar;
    this.refreshLayout = refreshLayout;
    this.scheduleFooter = scheduleFooter;
    this.scheduleText = scheduleText;
    this.tabLayout = tabLayout;
    this.tabLayoutPortrait = tabLayoutPortrait;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Mai003Binding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the root is returned detached, and its layout attributes get no
    // parent to turn into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Mai003Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches, so root is always the mai003 root rather than parent.
    // attachToParent true then requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.mai003, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Mai003Binding bind(@NonNull View rootView) {
    int id;
    // Every failed check breaks to the shared throw below, and id keeps the id set just before
    // that check. The search order therefore decides which missing view is reported when several
    // are absent.
    missingId: {
      id = R.id.empty_display_layout;
      View emptyDisplayLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyDisplayLayout == null) {
        break missingId;
      }
      // Runs before any other mai003 child is searched. If empty_img or empty_link is missing
      // inside the included layout, that nested bind throws with its own message naming the inner
      // id. This method's message is then never built. The included view must also be a
      // ConstraintLayout, or the nested cast fails.
      Mai003EmptyDisplayBinding binding_emptyDisplayLayout = Mai003EmptyDisplayBinding.bind(emptyDisplayLayout);

      id = R.id.mai003_overlook_recycler;
      RecyclerView mai003OverlookRecycler = ViewBindings.findChildViewById(rootView, id);
      if (mai003OverlookRecycler == null) {
        break missingId;
      }

      id = R.id.mai003_schedule_recycler;
      RecyclerView mai003ScheduleRecycler = ViewBindings.findChildViewById(rootView, id);
      if (mai003ScheduleRecycler == null) {
        break missingId;
      }

      id = R.id.mai003_scrollview;
      NestedScrollView mai003Scrollview = ViewBindings.findChildViewById(rootView, id);
      if (mai003Scrollview == null) {
        break missingId;
      }

      id = R.id.mai003_tab_all_portrait;
      // The declared type sets the generic result, so a plain Button or other class under this id
      // throws ClassCastException here instead of yielding null.
      AppCompatButton mai003TabAllPortrait = ViewBindings.findChildViewById(rootView, id);
      if (mai003TabAllPortrait == null) {
        break missingId;
      }

      id = R.id.mai003_tab_overlook_portrait;
      AppCompatButton mai003TabOverlookPortrait = ViewBindings.findChildViewById(rootView, id);
      if (mai003TabOverlookPortrait == null) {
        break missingId;
      }

      id = R.id.mai003_tab_schedule_portrait;
      AppCompatButton mai003TabSchedulePortrait = ViewBindings.findChildViewById(rootView, id);
      if (mai003TabSchedulePortrait == null) {
        break missingId;
      }

      id = R.id.mai003_tutorial_one;
      ImageView mai003TutorialOne = ViewBindings.findChildViewById(rootView, id);
      if (mai003TutorialOne == null) {
        break missingId;
      }

      id = R.id.mai003_tutorial_two;
      ImageView mai003TutorialTwo = ViewBindings.findChildViewById(rootView, id);
      if (mai003TutorialTwo == null) {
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

      id = R.id.refreshLayout;
      // Uses the camelCase id refreshLayout, looked up the same way as the snake_case ids.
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

      id = R.id.tab_layout;
      ConstraintLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tab_layout_portrait;
      ConstraintLayout tabLayoutPortrait = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutPortrait == null) {
        break missingId;
      }

      // The final cast needs the mai003 root to be a ConstraintLayout; any other root class fails
      // only after all eighteen children were found.
      return new Mai003Binding((ConstraintLayout) rootView, binding_emptyDisplayLayout,
          mai003OverlookRecycler, mai003ScheduleRecycler, mai003Scrollview, mai003TabAllPortrait,
          mai003TabOverlookPortrait, mai003TabSchedulePortrait, mai003TutorialOne, mai003TutorialTwo,
          overlookFooter, overlookText, progressBar, refreshLayout, scheduleFooter, scheduleText,
          tabLayout, tabLayoutPortrait);
    }
    // For example, with every child through overlook_text present but progress_bar absent, id
    // holds progress_bar's id. The message ends with its full resource name, and refreshLayout and
    // later ids are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
