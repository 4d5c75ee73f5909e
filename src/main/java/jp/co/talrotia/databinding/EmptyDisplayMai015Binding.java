/*
 * Binds the empty_display_mai015 layout to three ImageView fields, empty_img, empty_link and
 * empty_text, using the same ids as EmptyDisplayBinding but a separate layout resource. The
 * inflate overloads produce the view tree and defer to bind, which checks each id in order. bind
 * stops at the first absent one with a NullPointerException naming it, and otherwise wraps the
 * root in a new instance.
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

public final class EmptyDisplayMai015Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView emptyImg;

  @NonNull
  public final ImageView emptyLink;

  @NonNull
  public final ImageView emptyText;

  /**
   * Only bind calls this, after all three lookups have succeeded.
   */
  private EmptyDisplayMai015Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView emptyImg, @NonNull ImageView emptyLink, @NonNull ImageView emptyText) {
    this.rootView = rootView;
    this.emptyImg = emptyImg;
    this.emptyLink = emptyLink;
    this.emptyText = emptyText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyDisplayMai015Binding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyDisplayMai015Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Loads R.layout.empty_display_mai015; parent only supplies layout params because attachToRoot
    // is false.
    View root = inflater.inflate(R.layout.empty_display_mai015, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyDisplayMai015Binding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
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

      id = R.id.empty_text;
      // Example: a layout with empty_img and empty_link but no empty_text breaks here with id left
      // as R.id.empty_text.
      ImageView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      return new EmptyDisplayMai015Binding((ConstraintLayout) rootView, emptyImg, emptyLink,
          emptyText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
