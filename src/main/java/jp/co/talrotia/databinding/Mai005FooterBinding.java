/*
 * Binds the mai005_footer layout, whose only required child is the LinearLayout found under
 * R.id.mai001_footer_layout. Both inflate methods build the view hierarchy and end in bind, which
 * looks up that child, casts the root to ConstraintLayout and passes both to the private
 * constructor. If the child is missing, bind throws instead of returning.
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

public final class Mai005FooterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout mai001FooterLayout;

  private Mai005FooterBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout mai001FooterLayout) {
    this.rootView = rootView;
    this.mai001FooterLayout = mai001FooterLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Mai005FooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Mai005FooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params suited to parent;
    // attachToParent true needs a non-null parent for the addView call below.
    View root = inflater.inflate(R.layout.mai005_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Mai005FooterBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view breaks out with its id.
    int id;
    missingId: {
      id = R.id.mai001_footer_layout;
      LinearLayout mai001FooterLayout = ViewBindings.findChildViewById(rootView, id);
      if (mai001FooterLayout == null) {
        break missingId;
      }

      return new Mai005FooterBinding((ConstraintLayout) rootView, mai001FooterLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
