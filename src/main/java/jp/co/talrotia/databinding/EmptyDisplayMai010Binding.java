/*
 * Binds the empty_display_mai010 layout, exposing two ImageView children, empty_img and
 * empty_link, plus the ConstraintLayout root. Either inflate overload creates the tree and passes
 * it to bind, which looks the two children up in order and throws NullPointerException naming the
 * first missing id. Only on success does bind call the private constructor, so the fields are
 * never null.
 */
package jp.co.talrotia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.talrotia.R;

public final class EmptyDisplayMai010Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView emptyImg;

  @NonNull
  public final ImageView emptyLink;

  private EmptyDisplayMai010Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView emptyImg, @NonNull ImageView emptyLink) {
    this.rootView = rootView;
    this.emptyImg = emptyImg;
    this.emptyLink = emptyLink;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyDisplayMai010Binding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the caller owns attaching getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyDisplayMai010Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.empty_display_mai010, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyDisplayMai010Binding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // Only two lookups guard this block. If empty_img is missing, empty_link is never searched and
    // id stays R.id.empty_img for the message.
    missingId: {
      id = R.id.empty_img;
      ImageView emptyImg = ViewBindings.findChildViewById(rootView, id);
      if (emptyImg == null) {
        break missingId;
      }

      id = R.id.empty_link;
      ImageView emptyLink = ViewBindings.findChildViewById(rootView, id);
      if (emptyLink == null) {
        break missingId;
      }

      // The cast fails with ClassCastException unless the layout root is a ConstraintLayout.
      return new EmptyDisplayMai010Binding((ConstraintLayout) rootView, emptyImg, emptyLink);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
