/*
 * Binds the empty_display layout so its three ImageView children are reachable as fields after one
 * checked lookup pass. inflate builds the view tree and delegates to bind, which resolves
 * empty_img, empty_link and empty_text in that order. bind throws on the first one absent, so an
 * instance exists only when all three were found.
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

public final class EmptyDisplayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView emptyImg;

  @NonNull
  public final ImageView emptyLink;

  /**
   * bind assigns this lookup to an ImageView variable, so a different widget class under
   * empty_text fails with ClassCastException inside bind, not later at use.
   */
  @NonNull
  public final ImageView emptyText;

  private EmptyDisplayBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView emptyImg,
      @NonNull ImageView emptyLink, @NonNull ImageView emptyText) {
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
  public static EmptyDisplayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the returned root is the layout itself and
    // attachment happens through addView below.
    View root = inflater.inflate(R.layout.empty_display, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyDisplayBinding bind(@NonNull View rootView) {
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
      ImageView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      // This cast requires empty_display to have a ConstraintLayout at its top.
      return new EmptyDisplayBinding((ConstraintLayout) rootView, emptyImg, emptyLink, emptyText);
    }
    // Example: with empty_img and empty_link present but empty_text absent, id is R.id.empty_text
    // and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
