/*
 * Binds the views of the prg003_settings_menu_layout resource to typed fields, so callers can use
 * them without looking each one up by id. Either inflate overload builds the view tree and hands
 * it to bind. bind resolves thirteen required children in a fixed order and only then calls the
 * private constructor. Calling bind directly on a tree that was already inflated skips the
 * inflation step. Each binding only holds references into the one tree it was built from.
 */
package jp.co.talrotia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.talrotia.R;

public final class Prg003SettingsMenuLayoutBinding implements ViewBinding {
  /**
   * Top-level view of the inflated layout, returned by getRoot. The trailing underscore keeps it
   * apart from the public rootView field, which holds a different view.
   */
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final ImageView ellipsisMenuCancel;

  @NonNull
  public final NestedScrollView ellipsisMenuView;

  @NonNull
  public final ConstraintLayout emptyView;

  @NonNull
  public final ConstraintLayout menuAreaCancel;

  @NonNull
  public final ConstraintLayout menuAreaSpeed;

  @NonNull
  public final ImageView menuBoader1;

  @NonNull
  public final ImageView menuIconCancel;

  @NonNull
  public final ImageView menuIconSpeed;

  @NonNull
  public final TextView menuSecondTitleSpeed;

  @NonNull
  public final ImageView menuSpeedRightArrow;

  @NonNull
  public final TextView menuTitleCancel;

  @NonNull
  public final TextView menuTitleSpeed;

  /**
   * A child FrameLayout found under the id root_view, not the top-level view of the layout; use
   * getRoot for the top level.
   */
  @NonNull
  public final FrameLayout rootView;

  /**
   * Private so that instances come only from bind, which reaches this call only after every lookup
   * has returned a non-null view.
   */
  private Prg003SettingsMenuLayoutBinding(@NonNull ConstraintLayout rootView_,
      @NonNull ImageView ellipsisMenuCancel, @NonNull NestedScrollView ellipsisMenuView,
      @NonNull ConstraintLayout emptyView, @NonNull ConstraintLayout menuAreaCancel,
      @NonNull ConstraintLayout menuAreaSpeed, @NonNull ImageView menuBoader1,
      @NonNull ImageView menuIconCancel, @NonNull ImageView menuIconSpeed,
      @NonNull TextView menuSecondTitleSpeed, @NonNull ImageView menuSpeedRightArrow,
      @NonNull TextView menuTitleCancel, @NonNull TextView menuTitleSpeed,
      @NonNull FrameLayout rootView) {
    this.rootView_ = rootView_;
    this.ellipsisMenuCancel = ellipsisMenuCancel;
    this.ellipsisMenuView = ellipsisMenuView;
    this.emptyView = emptyView;
    this.menuAreaCancel = menuAreaCancel;
    this.menuAreaSpeed = menuAreaSpeed;
    this.menuBoader1 = menuBoader1;
    this.menuIconCancel = menuIconCancel;
    this.menuIconSpeed = menuIconSpeed;
    this.menuSecondTitleSpeed = menuSecondTitleSpeed;
    this.menuSpeedRightArrow = menuSpeedRightArrow;
    this.menuTitleCancel = menuTitleCancel;
    this.menuTitleSpeed = menuTitleSpeed;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static Prg003SettingsMenuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from a container and stays detached until
    // the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Prg003SettingsMenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater build layout params suited to
    // the parent without adding the view yet; the separate addView below does the attaching.
    View root = inflater.inflate(R.layout.prg003_settings_menu_layout, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Prg003SettingsMenuLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing child; id then names it for the exception.
    int id;
    // Labelled block: a successful pass returns from inside it, so the code after the block runs
    // only when a lookup breaks out.
    missingId: {
      id = R.id.ellipsis_menu_cancel;
      ImageView ellipsisMenuCancel = ViewBindings.findChildViewById(rootView, id);
      if (ellipsisMenuCancel == null) {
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

      id = R.id.menu_area_cancel;
      ConstraintLayout menuAreaCancel = ViewBindings.findChildViewById(rootView, id);
      if (menuAreaCancel == null) {
        break missingId;
      }

      id = R.id.menu_area_speed;
      ConstraintLayout menuAreaSpeed = ViewBindings.findChildViewById(rootView, id);
      if (menuAreaSpeed == null) {
        break missingId;
      }

      id = R.id.menu_boader1;
      ImageView menuBoader1 = ViewBindings.findChildViewById(rootView, id);
      if (menuBoader1 == null) {
        break missingId;
      }

      id = R.id.menu_icon_cancel;
      ImageView menuIconCancel = ViewBindings.findChildViewById(rootView, id);
      if (menuIconCancel == null) {
        break missingId;
      }

      id = R.id.menu_icon_speed;
      ImageView menuIconSpeed = ViewBindings.findChildViewById(rootView, id);
      if (menuIconSpeed == null) {
        break missingId;
      }

      id = R.id.menu_second_title_speed;
      TextView menuSecondTitleSpeed = ViewBindings.findChildViewById(rootView, id);
      if (menuSecondTitleSpeed == null) {
        break missingId;
      }

      id = R.id.menu_speed_right_arrow;
      ImageView menuSpeedRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (menuSpeedRightArrow == null) {
        break missingId;
      }

      id = R.id.menu_title_cancel;
      TextView menuTitleCancel = ViewBindings.findChildViewById(rootView, id);
      if (menuTitleCancel == null) {
        break missingId;
      }

      id = R.id.menu_title_speed;
      TextView menuTitleSpeed = ViewBindings.findChildViewById(rootView, id);
      if (menuTitleSpeed == null) {
        break missingId;
      }

      id = R.id.root_view;
      // Named rootView2 because the method parameter already uses the name rootView.
      FrameLayout rootView2 = ViewBindings.findChildViewById(rootView, id);
      if (rootView2 == null) {
        break missingId;
      }

      // Throws a ClassCastException if bind receives a view whose top level is not a
      // ConstraintLayout.
      return new Prg003SettingsMenuLayoutBinding((ConstraintLayout) rootView,
          ellipsisMenuCancel, ellipsisMenuView, emptyView, menuAreaCancel, menuAreaSpeed,
          menuBoader1, menuIconCancel, menuIconSpeed, menuSecondTitleSpeed, menuSpeedRightArrow,
          menuTitleCancel, menuTitleSpeed, rootView2);
    }
    // getResourceName returns the full "package:type/entry" form, so if empty_view is missing the
    // message ends in "jp.co.talrotia:id/empty_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
