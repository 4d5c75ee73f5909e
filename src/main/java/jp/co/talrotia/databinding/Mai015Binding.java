/*
 * Wraps the inflated mai015 layout so callers reach its widgets through typed fields instead of
 * repeated lookups. Both inflate methods end in bind, and a view inflated elsewhere can also go
 * straight to bind. bind finds each of the nine required children under the root and wraps the
 * empty display child in its own nested binding. It then builds the instance through the private
 * constructor, so every public field is set exactly once and is never null. If any child is
 * absent, bind throws instead of returning a partial binding.
 */
package jp.co.talrotia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

/**
 * Mai015の構成
 */
public final class Mai015Binding implements ViewBinding {
    /**
     * The inflated root, kept private and handed out only through getRoot. bind casts the given
     * view to ConstraintLayout only after all lookups succeed, so a root of another type fails
     * there with ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Holds a nested binding built from the empty_display_layout child rather than the raw View,
     * so the children of that included block are reached as fields of this object.
     */
    @NonNull
    public final EmptyDisplayMai015Binding emptyDisplayLayout;

    @NonNull
    public final ImageView headerImgBackground;

    @NonNull
    public final ImageView headerImgLogo;

    @NonNull
    public final TextView headerTitle;

    @NonNull
    public final LinearLayout linearLayout;

    @NonNull
    public final NestedScrollView mai015Scrollview;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    @NonNull
    public final ConstraintLayout topImgLayout;

    private Mai015Binding(@NonNull ConstraintLayout rootView,
            @NonNull EmptyDisplayMai015Binding emptyDisplayLayout,
            @NonNull ImageView headerImgBackground, @NonNull ImageView headerImgLogo,
            @NonNull TextView headerTitle, @NonNull LinearLayout linearLayout,
            @NonNull NestedScrollView mai015Scrollview, @NonNull ProgressBar progressBar,
            @NonNull SwipeRefreshLayout refreshLayout,
            @NonNull ConstraintLayout topImgLayout) {
        this.rootView = rootView;
        this.emptyDisplayLayout = emptyDisplayLayout;
        this.headerImgBackground = headerImgBackground;
        this.headerImgLogo = headerImgLogo;
        this.headerTitle = headerTitle;
        this.linearLayout = linearLayout;
        this.mai015Scrollview = mai015Scrollview;
        this.progressBar = progressBar;
        this.refreshLayout = refreshLayout;
        this.topImgLayout = topImgLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static Mai015Binding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root takes no layout params from a container and is left
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static Mai015Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater is always told not to attach, but it can still take layout params from
        // parent; attaching is then done by hand below. When attachToParent is true, parent must
        // not be null, or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.mai015, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static Mai015Binding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first missing view.
        int id;
        // Lookups run in alphabetical order of the ID names and stop at the first miss. For
        // example, if both header_title and progress_bar are absent, id still holds header_title
        // when the block is left, so only that name is reported.
        missingId: {
            id = R.id.empty_display_layout;
            View emptyDisplayLayout = ViewBindings.findChildViewById(rootView, id);
            if (emptyDisplayLayout == null) {
                break missingId;
            }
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

            id = R.id.linear_layout;
            LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout == null) {
                break missingId;
            }

            id = R.id.mai015_scrollview;
            NestedScrollView mai015Scrollview = ViewBindings.findChildViewById(rootView, id);
            if (mai015Scrollview == null) {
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

            id = R.id.top_img_layout;
            ConstraintLayout topImgLayout = ViewBindings.findChildViewById(rootView, id);
            if (topImgLayout == null) {
                break missingId;
            }

            return new Mai015Binding((ConstraintLayout) rootView, binding_emptyDisplayLayout,
                    headerImgBackground, headerImgLogo, headerTitle, linearLayout,
                    mai015Scrollview, progressBar, refreshLayout, topImgLayout);
        }
        // Reached only through a break. getResourceName turns the numeric id into its readable
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
