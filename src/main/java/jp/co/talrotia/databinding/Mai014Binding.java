/*
 * Binds the mai014 layout to typed fields, so screen code can reach its list, button, image, text
 * and container views without looking them up. Every creation path ends in bind, which runs
 * fifteen lookups in the order written and builds the binding only once all of them have
 * succeeded. One of those lookups is an included section that bind wraps in its own binding class
 * before moving on. The root must be a ConstraintLayout, and the first missing id aborts the
 * search with an exception that names it.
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

public final class Mai014Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a binding for the included empty_display_layout, so its children are reached through
   * that binding's fields rather than as direct members here.
   */
  @NonNull
  public final EmptyDisplayBinding emptyDisplayLayout;

  @NonNull
  public final RecyclerView mai014OverlookRecycler;

  @NonNull
  public final RecyclerView mai014ScheduleRecycler;

  @NonNull
  public final NestedScrollView mai014Scrollview;

  @NonNull
  public final AppCompatButton mai014TabAll;

  @NonNull
  public final AppCompatButton mai014TabOverlook;

  @NonNull
  public final AppCompatButton mai014TabSchedule;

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

  /**
   * tabLayout and tabLayoutPortrait are distinct ids, and bind requires both of them to be present
   * in the same inflated layout.
   */
  @NonNull
  public final ConstraintLayout tabLayout;

  @NonNull
  public final ConstraintLayout tabLayoutPortrait;

  /**
   * Private so every instance comes from bind, after each of the fifteen views has been found and
   * is known to be non-null.
   */
  private Mai014Binding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyDisplayBinding emptyDisplayLayout,
      @NonNull RecyclerView mai014OverlookRecycler,
      @NonNull RecyclerView mai014ScheduleRecycler, @NonNull NestedScrollView mai014Scrollview,
      @NonNull AppCompatButton mai014TabAll, @NonNull AppCompatButton mai014TabOverlook,
      @NonNull AppCompatButton mai014TabSchedule, @NonNull ImageView overlookFooter,
      @NonNull TextView overlookText, @NonNull ProgressBar progressBar,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull ImageView scheduleFooter,
      @NonNull TextView scheduleText, @NonNull ConstraintLayout tabLayout,
      @NonNull ConstraintLayout tabLayoutPortrait) {
    this.rootView = rootView;
    this.emptyDisplayLayout = emptyDisplayLayout;
    this.mai014OverlookRecycler = mai014OverlookRecycler;
    this.mai014ScheduleRecycler = mai014ScheduleRecycler;
    this.mai014Scrollview = mai014Scrollview;
    this.mai014TabAll = mai014TabAll;
    this.mai014TabOverlook = mai014TabOverlook;
    this.mai014TabSchedule = mai014TabSchedule;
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
  public static Mai014Binding inflate(@NonNull LayoutInflater inflater) {
    // Returns an unattached root with no parent container; callers add it themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Mai014Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With false, the parent is used only to build layout parameters; attaching is done by the
    // addView below, so the root is never added twice.
    View root = inflater.inflate(R.layout.mai014, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Mai014Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes its id into id before searching, so a null result that breaks out of this
    // block leaves id holding the missing view's id. For example, if the schedule buttons exist
    // but overlook_footer does not, the search stops there and only overlook_footer is reported;
    // the later ids are never checked.
    missingId: {
      id = R.id.empty_display_layout;
      View emptyDisplayLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyDisplayLayout == null) {
        break missingId;
      }
      // The included view is bound immediately after it is found; if the nested bind throws, that
      // exception propagates and the remaining lookups are skipped.
      EmptyDisplayBinding binding_emptyDisplayLayout = EmptyDisplayBinding.bind(emptyDisplayLayout);

      id = R.id.mai014_overlook_recycler;
      RecyclerView mai014OverlookRecycler = ViewBindings.findChildViewById(rootView, id);
      if (mai014OverlookRecycler == null) {
        break missingId;
      }

      id = R.id.mai014_schedule_recycler;
      RecyclerView mai014ScheduleRecycler = ViewBindings.findChildViewById(rootView, id);
      if (mai014ScheduleRecycler == null) {
        break missingId;
      }

      id = R.id.mai014_scrollview;
      NestedScrollView mai014Scrollview = ViewBindings.findChildViewById(rootView, id);
      if (mai014Scrollview == null) {
        break missingId;
      }

      // The three tab buttons are looked up separately and each is required, so removing any one
      // of them from the layout makes bind throw.
      id = R.id.mai014_tab_all;
      AppCompatButton mai014TabAll = ViewBindings.findChildViewById(rootView, id);
      if (mai014TabAll == null) {
        break missingId;
      }

      id = R.id.mai014_tab_overlook;
      AppCompatButton mai014TabOverlook = ViewBindings.findChildViewById(rootView, id);
      if (mai014TabOverlook == null) {
        break missingId;
      }

      id = R.id.mai014_tab_schedule;
      AppCompatButton mai014TabSchedule = ViewBindings.findChildViewById(rootView, id);
      if (mai014TabSchedule == null) {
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

      // Both tab containers are looked up here, and a missing one stops the bind just like any
      // other absent view.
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

      // Reached only when all fifteen lookups succeeded; the root cast throws ClassCastException
      // if the layout root is not a ConstraintLayout.
      return new Mai014Binding((ConstraintLayout) rootView, binding_emptyDisplayLayout,
          mai014OverlookRecycler, mai014ScheduleRecycler, mai014Scrollview, mai014TabAll,
          mai014TabOverlook, mai014TabSchedule, overlookFooter, overlookText, progressBar,
          refreshLayout, scheduleFooter, scheduleText, tabLayout, tabLayoutPortrait);
    }
    // getResourceName turns id into its full resource name, so the message identifies the exact
    // missing view rather than giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
