/*
 * Binds the header_for_player layout: back and search icons, three header containers, a nested
 * CastButtonBinding for player_header_cast_button, and a search area made of a container, an
 * EditText and a cancel TextView. The inflate overloads inflate R.layout.header_for_player and
 * hand the root to bind. bind checks nine required ids in a fixed order and either builds the
 * binding or throws naming the first one absent.
 */
package jp.co.talrotia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.talrotia.R;

public final class HeaderForPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final FrameLayout headerLeftIconLayout;

  @NonNull
  public final ConstraintLayout headerLogoLayout;

  @NonNull
  public final ConstraintLayout headerRightIconLayout;

  /**
   * Holds the binding built from the included cast button view, not the raw view.
   */
  @NonNull
  public final CastButtonBinding playerHeaderCastButton;

  @NonNull
  public final TextView searchCancel;

  @NonNull
  public final EditText searchEdittext;

  @NonNull
  public final ImageView searchIcon;

  /**
   * Container for the search area; searchEdittext and searchCancel are looked up separately, under
   * the same root.
   */
  @NonNull
  public final ConstraintLayout searchView;

  private HeaderForPlayerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backIcon,
      @NonNull FrameLayout headerLeftIconLayout, @NonNull ConstraintLayout headerLogoLayout,
      @NonNull ConstraintLayout headerRightIconLayout,
      @NonNull CastButtonBinding playerHeaderCastButton, @NonNull TextView searchCancel,
      @NonNull EditText searchEdittext, @NonNull ImageView searchIcon,
      @NonNull ConstraintLayout searchView) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.headerLeftIconLayout = headerLeftIconLayout;
    this.headerLogoLayout = headerLogoLayout;
    this.headerRightIconLayout = headerRightIconLayout;
    this.playerHeaderCastButton = playerHeaderCastButton;
    this.searchCancel = searchCancel;
    this.searchEdittext = searchEdittext;
    this.searchIcon = searchIcon;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderForPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is created detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderForPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument stops the inflater from attaching; parent only shapes layout params.
    // addView attaches instead and throws NullPointerException when attachToParent is true but
    // parent is null.
    View root = inflater.inflate(R.layout.header_for_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderForPlayerBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks from this block to the error path. id is reassigned before every
    // lookup, so at the break it names the view that was missing.
    missingId: {
      id = R.id.back_icon;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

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

      id = R.id.player_header_cast_button;
      View playerHeaderCastButton = ViewBindings.findChildViewById(rootView, id);
      if (playerHeaderCastButton == null) {
        break missingId;
      }
      // The cast button's nested binding is built right after its view is found, before
      // search_cancel and the later ids are checked.
      CastButtonBinding binding_playerHeaderCastButton = CastButtonBinding.bind(playerHeaderCastButton);

      id = R.id.search_cancel;
      TextView searchCancel = ViewBindings.findChildViewById(rootView, id);
      if (searchCancel == null) {
        break missingId;
      }

      id = R.id.search_edittext;
      EditText searchEdittext = ViewBindings.findChildViewById(rootView, id);
      if (searchEdittext == null) {
        break missingId;
      }

      id = R.id.search_icon;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.search_view;
      ConstraintLayout searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      // Casting the root comes last, so a root that is not a ConstraintLayout gives
      // ClassCastException only when every child was found.
      return new HeaderForPlayerBinding((ConstraintLayout) rootView, backIcon, headerLeftIconLayout,
          headerLogoLayout, headerRightIconLayout, binding_playerHeaderCastButton, searchCancel,
          searchEdittext, searchIcon, searchView);
    }
    // Example: if the first five views are found but search_cancel is not, id equals
    // R.id.search_cancel. The exception message ends with that id's full resource name,
    // package:type/entry, and the rest of the lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
