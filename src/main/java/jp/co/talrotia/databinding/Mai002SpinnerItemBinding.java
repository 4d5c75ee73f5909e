/*
 * Gives typed access to the one required title text of the mai002_spinner_item layout, whose root
 * must be a ConstraintLayout; inflate loads the layout and bind finds the child or throws.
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

public final class Mai002SpinnerItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView commonTitle;

  private Mai002SpinnerItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView commonTitle) {
    this.rootView = rootView;
    this.commonTitle = commonTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Mai002SpinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Mai002SpinnerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflation, and true requires a non-null parent.
    View root = inflater.inflate(R.layout.mai002_spinner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Mai002SpinnerItemBinding bind(@NonNull View rootView) {
    // With only one lookup, the missing case is handled inline with no labeled block. A missing
    // common_title is named in the message by its full resource name.
    int id = R.id.common_title;
    TextView commonTitle = ViewBindings.findChildViewById(rootView, id);
    if (commonTitle == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Throws ClassCastException if the root view is not a ConstraintLayout.
    return new Mai002SpinnerItemBinding((ConstraintLayout) rootView, commonTitle);
  }
}
