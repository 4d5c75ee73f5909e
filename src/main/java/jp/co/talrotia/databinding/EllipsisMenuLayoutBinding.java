/*
 * Wraps the ellipsis_menu_layout view tree so callers reach its nine child views through typed
 * final fields instead of repeated id lookups. Both inflate overloads build the tree with
 * LayoutInflater and pass the root to bind. bind finds every required child and fails on the first
 * one absent. Only after all are found does it call the private constructor. A binding therefore
 * holds non-null references fixed at creation, and getRoot returns the ConstraintLayout root that
 * a caller places on screen.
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

public final class EllipsisMenuLayoutBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; it is typed as ConstraintLayout because bind casts
   * the given root to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ellipsisMenuCancel;

  @NonNull
  public final ImageView ellipsisMenuMitai;

  @NonNull
  public final ImageView ellipsisMenuQuality;

  @NonNull
  public final ImageView ellipsisMenuShare;

  @NonNull
  public final TextView ellipsisMenuSubTitle;

  @NonNull
  public final TextView ellipsisMenuTitle;

  @NonNull
  public final NestedScrollView ellipsisMenuView;

  @NonNull
  public final ConstraintLayout emptyView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Private so that bind is the only way to build a binding. It stores the views it is given
   * without checking them and relies on bind having already rejected any null lookup.
   */
  private EllipsisMenuLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ellipsisMenuCancel, @NonNull ImageView ellipsisMenuMitai,
      @NonNull ImageView ellipsisMenuQuality, @NonNull ImageView ellipsisMenuShare,
      @NonNull TextView ellipsisMenuSubTitle, @NonNull TextView ellipsisMenuTitle,
      @NonNull NestedScrollView ellipsisMenuView, @NonNull ConstraintLayout emptyView,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.ellipsisMenuCancel = ellipsisMenuCancel;
    this.ellipsisMenuMitai = ellipsisMenuMitai;
    this.ellipsisMenuQuality = ellipsisMenuQuality;
    this.ellipsisMenuShare = ellipsisMenuShare;
    this.ellipsisMenuSubTitle = ellipsisMenuSubTitle;
    this.ellipsisMenuTitle = ellipsisMenuTitle;
    this.ellipsisMenuView = ellipsisMenuView;
    this.emptyView = emptyView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EllipsisMenuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere; the caller must add getRoot to a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EllipsisMenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // without adding the view. Attaching is then done only below, and root is always the layout
    // root rather than parent.
    View root = inflater.inflate(R.layout.ellipsis_menu_layout, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EllipsisMenuLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.ellipsis_menu_cancel;
      // findChildViewById searches the views below rootView, so the root's own id is not matched
      // here.
      ImageView ellipsisMenuCancel = ViewBindings.findChildViewById(rootView, id);
      if (ellipsisMenuCancel == null) {
        break missingId;
      }

      id = R.id.ellipsis_menu_mitai;
      ImageView ellipsisMenuMitai = ViewBindings.findChildViewById(rootView, id);
      if (ellipsisMenuMitai == null) {
        break missingId;
      }

      id = R.id.ellipsis_menu_quality;
      ImageView ellipsisMenuQuality = ViewBindings.findChildViewById(rootView, id);
      if (ellipsisMenuQuality == null) {
        break missingId;
      }

      id = R.id.ellipsis_menu_share;
      ImageView ellipsisMenuShare = ViewBindings.findChildViewById(rootView, id);
      if (ellipsisMenuShare == null) {
        break missingId;
      }

      id = R.id.ellipsis_menu_sub_title;
      TextView ellipsisMenuSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (ellipsisMenuSubTitle == null) {
        break missingId;
      }

      id = R.id.ellipsis_menu_title;
      TextView ellipsisMenuTitle = ViewBindings.findChildViewById(rootView, id);
      if (ellipsisMenuTitle == null) {
        break missingId;
      }

      id = R.id.ellipsis_menu_view;
      NestedScrollView ellipsisMenuView = ViewBindings.findChildViewById(rootView, id);
      if (ellipsisMenuView == null) {
        break missingId;
      }

      id = R.id.empty_view;
      ConstraintLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new EllipsisMenuLayoutBinding((ConstraintLayout) rootView, ellipsisMenuCancel,
          ellipsisMenuMitai, ellipsisMenuQuality, ellipsisMenuShare, ellipsisMenuSubTitle,
          ellipsisMenuTitle, ellipsisMenuView, emptyView, progressBar);
    }
    // Example: if the cancel view is found but ellipsis_menu_mitai is not, id still holds
    // R.id.ellipsis_menu_mitai. The remaining seven lookups are skipped, and the message ends with
    // id/ellipsis_menu_mitai.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning keeps the @NonNull promise of bind, so callers never receive a
    // partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
