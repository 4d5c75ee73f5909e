/*
 * Binds the snackbar_layout resource, whose root is a ConstraintLayout and whose one required
 * child is an ImageView. inflate hands the tree to bind, which stores the root twice: once as the
 * root and once as snackBarLayout.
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

public final class SnackbarLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object that getRoot returns, not a separate child.
   */
  @NonNull
  public final ConstraintLayout snackBarLayout;

  @NonNull
  public final ImageView snackBarMessage;

  private SnackbarLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout snackBarLayout, @NonNull ImageView snackBarMessage) {
    this.rootView = rootView;
    this.snackBarLayout = snackBarLayout;
    this.snackBarMessage = snackBarMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SnackbarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SnackbarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so that attaching happens only through the explicit addView below.
    View root = inflater.inflate(R.layout.snackbar_layout, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SnackbarLayoutBinding bind(@NonNull View rootView) {
    // The root view itself is the snack bar layout.
    ConstraintLayout snackBarLayout = (ConstraintLayout) rootView;

    // The cast above has already run, so a root that is not a ConstraintLayout fails with a
    // ClassCastException before any id is checked. After that, snack_bar_message is the only id
    // looked up, so it is the only name the exception can carry.
    int id;
    missingId: {
      id = R.id.snack_bar_message;
      ImageView snackBarMessage = ViewBindings.findChildViewById(rootView, id);
      if (snackBarMessage == null) {
        break missingId;
      }

      // The first two arguments are the same view instance.
      return new SnackbarLayoutBinding((ConstraintLayout) rootView, snackBarLayout, snackBarMessage
      );
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
