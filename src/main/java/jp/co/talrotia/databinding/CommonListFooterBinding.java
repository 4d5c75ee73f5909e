/*
 * Binds the common_list_footer layout, a ConstraintLayout root holding one required image,
 * common_footer. inflate builds the views and delegates to bind. bind returns the binding or
 * throws a NullPointerException naming the missing view.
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

public final class CommonListFooterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView commonFooter;

  private CommonListFooterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView commonFooter) {
    this.rootView = rootView;
    this.commonFooter = commonFooter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonListFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonListFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false here and done by addView below. attachToParent true therefore
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.common_list_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonListFooterBinding bind(@NonNull View rootView) {
    int id;
    // The only lookup sets id first, so a break always reports common_footer.
    missingId: {
      id = R.id.common_footer;
      ImageView commonFooter = ViewBindings.findChildViewById(rootView, id);
      if (commonFooter == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new CommonListFooterBinding((ConstraintLayout) rootView, commonFooter);
    }
    // getResourceName yields the package:type/entry name; an ID unknown to the resources throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
