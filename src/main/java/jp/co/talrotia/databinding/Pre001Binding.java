/*
 * Wraps an inflated pre001 layout whose root is a RelativeLayout, holding a ProgressBar, a
 * TextView and a nested RelativeLayout as required views. The inflate overloads inflate the layout
 * and pass its root to bind, which resolves the three views by ID in order and throws on the first
 * one it cannot find.
 */
package jp.co.talrotia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.talrotia.R;

public final class Pre001Binding implements ViewBinding {
  /**
   * Typed RelativeLayout because bind casts the pre001 root to that class; a root of a different
   * class fails at that cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar pre001Progress;

  @NonNull
  public final TextView pre001Text;

  @NonNull
  public final RelativeLayout pre001Tutorial;

  private Pre001Binding(@NonNull RelativeLayout rootView, @NonNull ProgressBar pre001Progress,
      @NonNull TextView pre001Text, @NonNull RelativeLayout pre001Tutorial) {
    this.rootView = rootView;
    this.pre001Progress = pre001Progress;
    this.pre001Text = pre001Text;
    this.pre001Tutorial = pre001Tutorial;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Pre001Binding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached; it shows only once the caller adds getRoot to a view group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Pre001Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.pre001, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Pre001Binding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID still in "id".
    int id;
    missingId: {
      id = R.id.pre001_progress;
      ProgressBar pre001Progress = ViewBindings.findChildViewById(rootView, id);
      if (pre001Progress == null) {
        break missingId;
      }

      id = R.id.pre001_text;
      TextView pre001Text = ViewBindings.findChildViewById(rootView, id);
      if (pre001Text == null) {
        break missingId;
      }

      id = R.id.pre001_tutorial;
      RelativeLayout pre001Tutorial = ViewBindings.findChildViewById(rootView, id);
      if (pre001Tutorial == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded, so every constructor argument is non-null.
      return new Pre001Binding((RelativeLayout) rootView, pre001Progress, pre001Text,
          pre001Tutorial);
    }
    // For example, if pre001_progress and pre001_text are found but pre001_tutorial is not, the
    // message carries the resource name of pre001_tutorial.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
