/*
 * Wraps one inflated mai019_item layout, exposing its ConstraintLayout root and a single required
 * TextView. Both inflate overloads end in bind, which either returns the binding or throws.
 */
package jp.co.talrotia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.talrotia.R;

public final class Mai019ItemBinding implements ViewBinding {
  /**
   * Exposed through getRoot and typed ConstraintLayout because bind casts the passed root to that
   * class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView mai019CategoryName;

  private Mai019ItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView mai019CategoryName) {
    this.rootView = rootView;
    this.mai019CategoryName = mai019CategoryName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Mai019ItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Mai019ItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater; the parent only supplies layout params, and
    // attaching happens via addView.
    View root = inflater.inflate(R.layout.mai019_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Mai019ItemBinding bind(@NonNull View rootView) {
    // With a single view no labeled block is needed: a found view returns at once, otherwise the
    // code falls through to the throw with id still set.
    int id = R.id.mai019_category_name;
    TextView mai019CategoryName = ViewBindings.findChildViewById(rootView, id);
    if (mai019CategoryName != null) {
      return new Mai019ItemBinding((ConstraintLayout) rootView, mai019CategoryName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
