/*
 * Binds the mai016 layout to typed fields, using the same inflate-then-bind path as the other
 * bindings here. bind must find all nineteen required children, including two recycler lists,
 * three tab buttons and two tab containers. The empty display child is wrapped in the same nested
 * binding type that the mai015 binding uses, so that included block must have the children this
 * binding type expects. A successful bind yields an object whose fields are all non-null. A
 * missing view ends in NullPointerException that names the first ID not found.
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

/**
 * Mai016の構成
 */
public final class Mai016Binding implements ViewBinding {
    /**
     * Returned by getRoot. It comes from casting the view given to bind, so the mai016 root must
     * be a ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Reuses EmptyDisplayMai015Binding, built by passing the found empty_display_layout view to
     * that type's bind.
     */
    @NonNull
    public final EmptyDisplayMai015Binding emptyDisplayLayout;

    @NonNull
    public final ImageView headerImgBackground;

    @NonNull
    public final ImageView headerImgLogo;

    @NonNull
    public final TextView headerTitle;

    /**
     * Both recycler fields are required. A layout variant that lacks either list makes bind throw
     * rather than leave the field null.
     */
    @NonNull
    public final RecyclerView mai016OverlookRecycler;

    @NonNull
    public final RecyclerView mai016ScheduleRecycler;

    @NonNull
    public final NestedScrollView mai016Scrollview;

    /**
     * Three separate buttons, each looked up by its own ID. None depends on another, and all three
     * must exist.
     */
    @NonNull
    public final AppCompatButton mai016TabAll;

    @NonNull
    public final AppCompatButton mai016TabOverlook;

    @NonNull
    public final AppCompatButton mai016TabSchedule;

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
     * Both tabLayout and tabLayoutPortrait are looked up unconditionally. Every configuration of
     * mai016 that gets inflated must therefore contain both containers, even if one of them is
     * hidden.
     */
    @NonNull
    public final ConstraintLayout tabLayout;

    @NonNull
    public final ConstraintLayout tabLayoutPortrait;

    @NonNull
    public final ConstraintLayout topImgLayout;

    /**
     * Private, so instances exist only through bind. The argument order matches the lookup order
     * there, which makes a swapped argument of the same type, such as the two RecyclerViews, easy
     * to miss when editing.
     */
    private Mai016Binding(@NonNull ConstraintLayout rootView,
            @NonNull EmptyDisplayMai015Binding emptyDisplayLayout,
            @NonNull ImageView headerImgBackground, @NonNull ImageView headerImgLogo,
            @NonNull TextView headerTitle, @NonNull RecyclerView mai016OverlookRecycler,
            @NonNull RecyclerView mai016ScheduleRecycler,
            @NonNull NestedScrollView mai016Scrollview, @NonNull AppCompatButton mai016TabAll,
            @NonNull AppCompatButton mai016TabOverlook,
            @NonNull AppCompatButton mai016TabSchedule, @NonNull ImageView overlookFooter,
            @NonNull TextView overlookText, @NonNull ProgressBar progressBar,
            @NonNull SwipeRefreshLayout refreshLayout, @NonNull ImageView scheduleFooter,
            @NonNull TextView scheduleText, @NonNull ConstraintLayout tabLayout,
            @NonNull ConstraintLayout tabLayoutPortrait,
            @NonNull ConstraintLayout topImgLayout) {
        this.rootView = rootView;
        this.emptyDisplayLayout = emptyDisplayLayout;
        this.headerImgBackground = headerImgBackground;
        this.headerImgLogo = headerImgLogo;
        this.headerTitle = headerTitle;
        this.mai016OverlookRecycler = mai016OverlookRecycler;
        this.mai016ScheduleRecycler = mai016ScheduleRecycler;
        this.mai016Scrollview = mai016Scrollview;
        this.mai016TabAll = mai016TabAll;
        this.mai016TabOverlook = mai016TabOverlook;
        this.mai016TabSchedule = mai016TabSchedule;
        this.overlookFooter = overlookFooter;
        this.overlookText = overlookText;
        this.progressBar = progressBar;
        this.refreshLayout = refreshLayout;
        this.scheduleFooter = scheduleFooter;
        this.scheduleText = scheduleText;
        this.tabLayout = tabLayout;
        this.tabLayoutPortrait = tabLayoutPortrait;
        this.topImgLayout = topImgLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static Mai016Binding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static Mai016Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false here so that bind receives the layout's own root, not the
        // parent. The inflater returns the parent instead of the new view when it attaches, so
        // attaching is done afterwards with addView. A null parent with attachToParent true fails
        // at addView.
        View root = inflater.inflate(R.layout.mai016, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any view whose children carry the nineteen IDs. findChildViewById is generic, so a
     * child with the right ID but the wrong widget class fails with ClassCastException at the
     * assignment, not with the missing-view error.
     */
    @NonNull
    public static Mai016Binding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first missing view.
        int id;
        // Each step writes id before its lookup, so on a break id names exactly the view that
        // failed. With header_img_logo missing, the later lookups never run, and the message names
        // header_img_logo even if top_img_layout is missing too.
        missingId: {
            id = R.id.empty_display_layout;
            View emptyDisplayLayout = ViewBindings.findChildViewById(rootView, id);
            if (emptyDisplayLayout == null) {
                break missingId;
            }
            // Any exception from the nested bind propagates from here, before the remaining
            // seventeen lookups run.
            EmptyDisplayMai015Binding binding_emptyDisplayLayout = EmptyDisplayMai015Binding.bind(emptyDisplayLayout);

            id = R.id.header_img_background;
            ImageView headerImgBackground = ViewBindings.findChildViewById(rootView, id);
            if (headerImgBackground == null) {
                break missingId;
            }

            id = R.id.header_img_logo;
            ImageView headerImgLogo = ViewBindings.findChildViewById(rootView, id);
            if (headerImgLogo == null) {
                break missingId;
            }

            id = R.id.header_title;
            TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
            if (headerTitle == null) {
                break missingId;
            }

            id = R.id.mai016_overlook_recycler;
            RecyclerView mai016OverlookRecycler = ViewBindings.findChildViewById(rootView, id);
            if (mai016OverlookRecycler == null) {
                break missingId;
            }

            id = R.id.mai016_schedule_recycler;
            RecyclerView mai016ScheduleRecycler = ViewBindings.findChildViewById(rootView, id);
            if (mai016ScheduleRecycler == null) {
                break missingId;
            }

            id = R.id.mai016_scrollview;
            NestedScrollView mai016Scrollview = ViewBindings.findChildViewById(rootView, id);
            if (mai016Scrollview == null) {
                break missingId;
            }

            // The three tab buttons sit next to one another in alphabetical ID order. A missing
            // mai016_tab_all is reported before the other two are checked.
            id = R.id.mai016_tab_all;
            AppCompatButton mai016TabAll = ViewBindings.findChildViewById(rootView, id);
            if (mai016TabAll == null) {
                break missingId;
            }

            id = R.id.mai016_tab_overlook;
            AppCompatButton mai016TabOverlook = ViewBindings.findChildViewById(rootView, id);
            if (mai016TabOverlook == null) {
                break missingId;
            }

            id = R.id.mai016_tab_schedule;
            AppCompatButton mai016TabSchedule = ViewBindings.findChildViewById(rootView, id);
            if (mai016TabSchedule == null) {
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

            // tab_layout sorts before tab_layout_portrait, so if both are absent only tab_layout
            // is named.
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

            id = R.id.top_img_layout;
            ConstraintLayout topImgLayout = ViewBindings.findChildViewById(rootView, id);
            if (topImgLayout == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded. The root cast is the last check, so a
            // non-ConstraintLayout root passes all the child lookups and fails only here.
            return new Mai016Binding((ConstraintLayout) rootView, binding_emptyDisplayLayout,
                    headerImgBackground, headerImgLogo, headerTitle, mai016OverlookRecycler,
                    mai016ScheduleRecycler, mai016Scrollview, mai016TabAll, mai016TabOverlook,
                    mai016TabSchedule, overlookFooter, overlookText, progressBar, refreshLayout,
                    scheduleFooter, scheduleText, tabLayout, tabLayoutPortrait, topImgLayout);
        }
        // Converts the numeric ID to its resource name for a readable message. This call is not
        // guarded, so a numeric ID that cannot be resolved fails here instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
