/*
 * Binds the favorite_layout view tree: a NestedScrollView for content, an empty-state
 * ConstraintLayout, a progress bar, title and subtitle text, and three image controls. Both
 * inflate overloads create the tree and hand its root to bind, which checks eight ids in a fixed
 * order and throws NullPointerException with the first missing resource name. Only a full match
 * reaches the private constructor, which stores each view in a final field. A binding therefore
 * never holds a null view, and its fields never change after creation.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.talrotia.R;

public final class FavoriteLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Uses the same id and type as the emptyView of EllipsisMenuLayoutBinding, but is found in a
   * separate layout resource.
   */
  @NonNull
  public final ConstraintLayout emptyView;

  @NonNull
  public final ImageView favoriteButton;

  @NonNull
  public final ImageView favoriteCancel;

  @NonNull
  public final ImageView favoriteShare;

  @NonNull
  public final TextView favoriteSubTitle;

  @NonNull
  public final TextView favoriteTitle;

  @NonNull
  public final NestedScrollView favoriteView;

  /**
   * Looked up by R.id.progress_bar, the same id EllipsisMenuLayoutBinding uses; each binding only
   * searches below its own root.
   */
  @NonNull
  public final ProgressBar progressBar;

  /**
   * Receives the views in the order bind finds them; bind performs all the null checks.
   */
  private FavoriteLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout emptyView, @NonNull ImageView favoriteButton,
      @NonNull ImageView favoriteCancel, @NonNull ImageView favoriteShare,
      @NonNull TextView favoriteSubTitle, @NonNull TextView favoriteTitle,
      @NonNull NestedScrollView favoriteView, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.favoriteButton = favoriteButton;
    this.favoriteCancel = favoriteCancel;
    this.favoriteShare = favoriteShare;
    this.favoriteSubTitle = favoriteSubTitle;
    this.favoriteTitle = favoriteTitle;
    this.favoriteView = favoriteView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FavoriteLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached, so the caller must add getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FavoriteLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Root is the inflated layout rather than parent because attachToRoot is false, which the
    // ConstraintLayout cast in bind relies on.
    View root = inflater.inflate(R.layout.favorite_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavoriteLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    missingId: {
      // empty_view is checked first, so if it and any later view are both absent, the message
      // names empty_view.
      id = R.id.empty_view;
      ConstraintLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.favorite_button;
      ImageView favoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (favoriteButton == null) {
        break missingId;
      }

      id = R.id.favorite_cancel;
      ImageView favoriteCancel = ViewBindings.findChildViewById(rootView, id);
      if (favoriteCancel == null) {
        break missingId;
      }

      id = R.id.favorite_share;
      ImageView favoriteShare = ViewBindings.findChildViewById(rootView, id);
      if (favoriteShare == null) {
        break missingId;
      }

      id = R.id.favorite_sub_title;
      TextView favoriteSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (favoriteSubTitle == null) {
        break missingId;
      }

      id = R.id.favorite_title;
      TextView favoriteTitle = ViewBindings.findChildViewById(rootView, id);
      if (favoriteTitle == null) {
        break missingId;
      }

      id = R.id.favorite_view;
      NestedScrollView favoriteView = ViewBindings.findChildViewById(rootView, id);
      if (favoriteView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Reached after all eight lookups pass, this is the sole path that builds a binding.
      return new FavoriteLayoutBinding((ConstraintLayout) rootView, emptyView, favoriteButton,
          favoriteCancel, favoriteShare, favoriteSubTitle, favoriteTitle, favoriteView, progressBar);
    }
    // Example: if every view but progress_bar is found, all seven earlier checks pass, id is
    // R.id.progress_bar, and the message ends with id/progress_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
