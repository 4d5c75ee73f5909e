/*
 * Binds the common_grid_footer layout, which has a ConstraintLayout root and one required child,
 * footer_layout. inflate builds the views and delegates to bind. bind either returns a binding
 * holding both views or throws a NullPointerException naming the missing ID.
 */
package jp.co.talrotia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.talrotia.R;

public final class CommonGridFooterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout footerLayout;

  private CommonGridFooterBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout footerLayout) {
    this.rootView = rootView;
    this.footerLayout = footerLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonGridFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonGridFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false here and done by addView below. attachToParent true therefore
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.common_grid_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonGridFooterBinding bind(@NonNull View rootView) {
    int id;
    // id is set before the only lookup, so a break always reports footer_layout.
    missingId: {
      id = R.id.footer_layout;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new CommonGridFooterBinding((ConstraintLayout) rootView, footerLayout);
    }
    // getResourceName produces the package:type/entry name used in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
