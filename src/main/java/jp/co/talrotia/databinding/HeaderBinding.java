/*
 * Binds the header layout: back, menu and search icons, three container layouts and a nested
 * CastButtonBinding for the view with id cast. The inflate overloads inflate R.layout.header and
 * pass the root to bind. bind looks up each required id under the root in a fixed order and either
 * builds the binding or throws an exception naming the first id it could not find.
 */
package jp.co.talrotia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.talrotia.R;

public final class HeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backIcon;

  /**
   * Holds the binding built from the cast view rather than the raw view, so callers reach its
   * parts through it.
   */
  @NonNull
  public final CastButtonBinding cast;

  @NonNull
  public final FrameLayout headerLeftIconLayout;

  @NonNull
  public final ConstraintLayout headerLogoLayout;

  @NonNull
  public final ConstraintLayout headerRightIconLayout;

  @NonNull
  public final ImageView menuIcon;

  @NonNull
  public final ImageView searchIcon;

  private HeaderBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backIcon,
      @NonNull CastButtonBinding cast, @NonNull FrameLayout headerLeftIconLayout,
      @NonNull ConstraintLayout headerLogoLayout,
      @NonNull ConstraintLayout headerRightIconLayout, @NonNull ImageView menuIcon,
      @NonNull ImageView searchIcon) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.cast = cast;
    this.headerLeftIconLayout = headerLeftIconLayout;
    this.headerLogoLayout = headerLogoLayout;
    this.headerRightIconLayout = headerRightIconLayout;
    this.menuIcon = menuIcon;
    this.searchIcon = searchIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is created detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The false argument keeps the inflater from attaching; parent only shapes layout params.
    // Attaching is done by addView, which throws NullPointerException if attachToParent is true
    // and parent is null.
    View root = inflater.inflate(R.layout.header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block to the error path below. id is set before every
    // lookup, so at the break it holds the id that was not found.
    missingId: {
      id = R.id.back_icon;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.cast;
      View cast = ViewBindings.findChildViewById(rootView, id);
      if (cast == null) {
        break missingId;
      }
      // The nested binding is built as soon as the cast view is found, before the remaining ids
      // are checked.
      CastButtonBinding binding_cast = CastButtonBinding.bind(cast);

      id = R.id.header_left_icon_layout;
      FrameLayout headerLeftIconLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLeftIconLayout == null) {
        break missingId;
      }

      id = R.id.header_logo_layout;
      ConstraintLayout headerLogoLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLogoLayout == null) {
        break missingId;
      }

      id = R.id.header_right_icon_layout;
      ConstraintLayout headerRightIconLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerRightIconLayout == null) {
        break missingId;
      }

      id = R.id.menu_icon;
      ImageView menuIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuIcon == null) {
        break missingId;
      }

      id = R.id.search_icon;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a root that is not a ConstraintLayout
      // throws ClassCastException instead of the missing-view error.
      return new HeaderBinding((ConstraintLayout) rootView, backIcon, binding_cast,
          headerLeftIconLayout, headerLogoLayout, headerRightIconLayout, menuIcon, searchIcon);
    }
    // Example: if back_icon, cast and header_left_icon_layout are found but header_logo_layout is
    // not, id still equals R.id.header_logo_layout. The message is "Missing required view with ID:
    // " followed by that resource's full name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
