/*
 * Binds the cast_button layout, whose root view is itself the MediaRouteButton. No child lookups
 * run. bind checks for null and casts the root, so rootView and mediaRouteButton always refer to
 * the same object.
 */
package jp.co.talrotia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewbinding.ViewBinding;

import jp.co.talrotia.R;

public final class CastButtonBinding implements ViewBinding {
  @NonNull
  private final MediaRouteButton rootView;

  @NonNull
  public final MediaRouteButton mediaRouteButton;

  private CastButtonBinding(@NonNull MediaRouteButton rootView,
      @NonNull MediaRouteButton mediaRouteButton) {
    this.rootView = rootView;
    this.mediaRouteButton = mediaRouteButton;
  }

  @Override
  @NonNull
  public MediaRouteButton getRoot() {
    return rootView;
  }

  @NonNull
  public static CastButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CastButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false here and done by addView below. attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.cast_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CastButtonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      // Explicit null check because no child lookup would otherwise fail first; the message is
      // just "rootView".
      throw new NullPointerException("rootView");
    }

    // Any root that is not a MediaRouteButton throws ClassCastException here.
    MediaRouteButton mediaRouteButton = (MediaRouteButton) rootView;

    return new CastButtonBinding((MediaRouteButton) rootView, mediaRouteButton);
  }
}
