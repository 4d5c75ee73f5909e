/*
 * Gives typed access to two required images of the mai003_empty_display layout, whose root must be
 * a ConstraintLayout. inflate loads the layout and calls bind. Mai003Binding also calls bind
 * directly on its empty_display_layout child, so both images must exist there too.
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

public final class Mai003EmptyDisplayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView emptyImg;

  @NonNull
  public final ImageView emptyLink;

  private Mai003EmptyDisplayBinding(@NonNull ConstraintLayout rootView,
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
  public static Mai003EmptyDisplayBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Mai003EmptyDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; a true attachToParent needs a non-null parent, because addView
    // is called on it directly.
    View root = inflater.inflate(R.layout.mai003_empty_display, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Mai003EmptyDisplayBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup, so a missing empty_img is reported by name and empty_link is
    // not searched; if only empty_link is missing, that id is reported.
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

      // Throws ClassCastException if the included root is not a ConstraintLayout. Through
      // Mai003Binding, that failure stops the outer bind too.
      return new Mai003EmptyDisplayBinding((ConstraintLayout) rootView, emptyImg, emptyLink);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
