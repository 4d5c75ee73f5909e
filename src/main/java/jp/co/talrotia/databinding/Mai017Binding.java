/*
 * Binds the mai017 layout to typed fields. Unlike the other two bindings, it has no header image
 * or top image fields, and it adds a Material TabLayout plus a header and a label image for each
 * of the two lists. bind must find all twenty required children in alphabetical ID order before
 * the private constructor runs, so a finished binding never has a null field. The empty display
 * child is wrapped in EmptyDisplayMai011Binding, not the type the mai015 and mai016 bindings use.
 * A missing child raises NullPointerException that names the first absent ID.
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

import com.google.android.material.tabs.TabLayout;

import jp.co.talrotia.R;

/**
 * Mai017の構成
 */
public final class Mai017Binding implements ViewBinding {
    /**
     * The cast root returned by getRoot. The mai017 root must be a ConstraintLayout, or the cast
     * at the end of bind throws.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The only field of the Material TabLayout class. The field named tabLayout below is a
     * ConstraintLayout, so the two must not be confused when reading or writing code against them.
     */
    @NonNull
    public final TabLayout categoryTab;

    /**
     * Nested binding created by handing the found empty_display_layout view to
     * EmptyDisplayMai011Binding.bind. Its children must therefore match what that binding type
     * expects.
     */
    @NonNull
    public final EmptyDisplayMai011Binding emptyDisplayLayout;

    @NonNull
    public final RecyclerView mai017OverlookRecycler;

    @NonNull
    public final RecyclerView mai017ScheduleRecycler;

    @NonNull
    public final NestedScrollView mai017Scrollview;

    @NonNull
    public final AppCompatButton mai017TabAll;

    @NonNull
    public final AppCompatButton mai017TabOverlook;

    @NonNull
    public final AppCompatButton mai017TabSchedule;

    @NonNull
    public final ImageView overlookFooter;

    /**
     * Each list has a label image next to its header and footer, and each one is looked up
     * separately. Removing one from the layout makes bind throw.
     */
    @NonNull
    public final ImageView overlookFreeLabel;

    @NonNull
    public final ConstraintLayout overlookHeader;

    @NonNull
    public final TextView overlookText;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    @NonNull
    public final ImageView scheduleFooter;

    @NonNull
    public final ImageView scheduleFreeLabel;

    @NonNull
    public final ConstraintLayout scheduleHeader;

    @NonNull
    public final TextView scheduleText;

    /**
     * A plain container looked up by tab_layout, not a TabLayout widget.
     */
    @NonNull
    public final ConstraintLayout tabLayout;

    @NonNull
    public final ConstraintLayout tabLayoutPortrait;

    /**
     * Called only from bind. The parameters follow the alphabetical lookup order, and several
     * neighbours share a type, such as the two RecyclerViews or the two label ImageViews. Keep
     * call and signature in step when adding a view.
     */
    private Mai017Binding(@NonNull ConstraintLayout rootView, @NonNull TabLayout categoryTab,
            @NonNull EmptyDisplayMai011Binding emptyDisplayLayout,
            @NonNull RecyclerView mai017OverlookRecycler,
            @NonNull RecyclerView mai017ScheduleRecycler,
            @NonNull NestedScrollView mai017Scrollview, @NonNull AppCompatButton mai017TabAll,
            @NonNull AppCompatButton mai017TabOverlook,
            @NonNull AppCompatButton mai017TabSchedule, @NonNull ImageView overlookFooter,
            @NonNull ImageView overlookFreeLabel, @NonNull ConstraintLayout overlookHeader,
            @NonNull TextView overlookText, @NonNull ProgressBar progressBar,
            @NonNull SwipeRefreshLayout refreshLayout, @NonNull ImageView scheduleFooter,
            @NonNull ImageView scheduleFreeLabel, @NonNull ConstraintLayout scheduleHeader,
            @NonNull TextView scheduleText, @NonNull ConstraintLayout tabLayout,
            @NonNull ConstraintLayout tabLayoutPortrait) {
        this.rootView = rootView;
        this.categoryTab = categoryTab;
        this.emptyDisplayLayout = emptyDisplayLayout;
        this.mai017OverlookRecycler = mai017OverlookRecycler;
        this.mai017ScheduleRecycler = mai017ScheduleRecycler;
        this.mai017Scrollview = mai017Scrollview;
        this.mai017TabAll = mai017TabAll;
        this.mai017TabOverlook = mai017TabOverlook;
        this.mai017TabSchedule = mai017TabSchedule;
        this.overlookFooter = overlookFooter;
        this.overlookFreeLabel = overlookFreeLabel;
        this.overlookHeader = overlookHeader;
        this.overlookText = overlookText;
        this.progressBar = progressBar;
        this.refreshLayout = refreshLayout;
        this.scheduleFooter = scheduleFooter;
        this.scheduleFreeLabel = scheduleFreeLabel;
        this.scheduleHeader = scheduleHeader;
        this.scheduleText = scheduleText;
        this.tabLayout = tabLayout;
        this.tabLayoutPortrait = tabLayoutPortrait;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static Mai017Binding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so no layout params come from a container and the view stays
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static Mai017Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attachToRoot false even when attaching, so the returned view is the layout
        // root that bind expects rather than the parent. The parent still supplies layout params.
        View root = inflater.inflate(R.layout.mai017, parent, false);
        // Requires a non-null parent in this branch, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any view whose children carry the twenty IDs. A child found under the right ID but
     * of another class fails with ClassCastException at its assignment, not with the missing-view
     * message.
     */
    @NonNull
    public static Mai017Binding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first missing view.
        int id;
        // category_tab is checked first because of alphabetical order. With category_tab and
        // overlook_header both missing, the break leaves id at category_tab, and only that name
        // reaches the exception.
        missingId: {
            id = R.id.category_tab;
            TabLayout categoryTab = ViewBindings.findChildViewById(rootView, id);
            if (categoryTab == null) {
                break missingId;
            }

            id = R.id.empty_display_layout;
            View emptyDisplayLayout = ViewBindings.findChildViewById(rootView, id);
            if (emptyDisplayLayout == null) {
                break missingId;
            }
            // Runs before the remaining eighteen lookups, so any exception from the nested bind
            // surfaces ahead of later missing views.
            EmptyDisplayMai011Binding binding_emptyDisplayLayout = EmptyDisplayMai011Binding.bind(emptyDisplayLayout);

            id = R.id.mai017_overlook_recycler;
            RecyclerView mai017OverlookRecycler = ViewBindings.findChildViewById(rootView, id);
            if (mai017OverlookRecycler == null) {
                break missingId;
            }

            id = R.id.mai017_schedule_recycler;
            RecyclerView mai017ScheduleRecycler = ViewBindings.findChildViewById(rootView, id);
            if (mai017ScheduleRecycler == null) {
                break missingId;
            }

            id = R.id.mai017_scrollview;
            NestedScrollView mai017Scrollview = ViewBindings.findChildViewById(rootView, id);
            if (mai017Scrollview == null) {
                break missingId;
            }

            id = R.id.mai017_tab_all;
            AppCompatButton mai017TabAll = ViewBindings.findChildViewById(rootView, id);
            if (mai017TabAll == null) {
                break missingId;
            }

            id = R.id.mai017_tab_overlook;
            AppCompatButton mai017TabOverlook = ViewBindings.findChildViewById(rootView, id);
            if (mai017TabOverlook == null) {
                break missingId;
            }

            id = R.id.mai017_tab_schedule;
            AppCompatButton mai017TabSchedule = ViewBindings.findChildViewById(rootView, id);
            if (mai017TabSchedule == null) {
                break missingId;
            }

            id = R.id.overlook_footer;
            ImageView overlookFooter = ViewBindings.findChildViewById(rootView, id);
            if (overlookFooter == null) {
                break missingId;
            }

            id = R.id.overlook_free_label;
            ImageView overlookFreeLabel = ViewBindings.findChildViewById(rootView, id);
            if (overlookFreeLabel == null) {
                break missingId;
            }

            // The overlook and schedule headers are ConstraintLayouts. Declaring a different
            // container class for either in the layout breaks its assignment.
            id = R.id.overlook_header;
            ConstraintLayout overlookHeader = ViewBindings.findChildViewById(rootView, id);
            if (overlookHeader == null) {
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

            id = R.id.schedule_free_label;
            ImageView scheduleFreeLabel = ViewBindings.findChildViewById(rootView, id);
            if (scheduleFreeLabel == null) {
                break missingId;
            }

            id = R.id.schedule_header;
            ConstraintLayout scheduleHeader = ViewBindings.findChildViewById(rootView, id);
            if (scheduleHeader == null) {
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

            // Both tab containers are required regardless of orientation. Every variant of mai017
            // must include tab_layout and tab_layout_portrait.
            id = R.id.tab_layout_portrait;
            ConstraintLayout tabLayoutPortrait = ViewBindings.findChildViewById(rootView, id);
            if (tabLayoutPortrait == null) {
                break missingId;
            }

            // Reached only after all twenty lookups succeed. The root cast happens here, after
            // them.
            return new Mai017Binding((ConstraintLayout) rootView, categoryTab,
                    binding_emptyDisplayLayout, mai017OverlookRecycler, mai017ScheduleRecycler,
                    mai017Scrollview, mai017TabAll, mai017TabOverlook, mai017TabSchedule,
                    overlookFooter, overlookFreeLabel, overlookHeader, overlookText, progressBar,
                    refreshLayout, scheduleFooter, scheduleFreeLabel, scheduleHeader, scheduleText,
                    tabLayout, tabLayoutPortrait);
        }
        // Resolves the numeric id to a readable resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
