/*
 * Binds the mai007 layout, whose single required child is a WebView under R.id.license. inflate
 * builds the hierarchy from R.layout.mai007 and hands it to bind, which finds the WebView, casts
 * the root to ConstraintLayout and creates the binding. Without the WebView, bind throws and names
 * the missing id.
 */
package jp.co.talrotia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.talrotia.R;

public final class Mai007Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView license;

  private Mai007Binding(@NonNull ConstraintLayout rootView, @NonNull WebView license) {
    this.rootView = rootView;
    this.license = license;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Mai007Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Mai007Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only informs the root's layout params here; the view is added to parent
    // afterwards only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.mai007, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Mai007Binding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view breaks out with its id.
    int id;
    missingId: {
      id = R.id.license;
      WebView license = ViewBindings.findChildViewById(rootView, id);
      if (license == null) {
        break missingId;
      }

      return new Mai007Binding((ConstraintLayout) rootView, license);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
