/*
 * Wraps an inflated pre002 layout, exposing its ConstraintLayout root and five required views: two
 * layouts, a TextView, a WebView and a ProgressBar. Callers inflate through either overload, which
 * both end in bind, or call bind directly on an already inflated root. bind checks the IDs in a
 * fixed order and either constructs the binding or throws a NullPointerException naming the first
 * missing view.
 */
package jp.co.talrotia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.talrotia.R;

public final class Pre002Binding implements ViewBinding {
  /**
   * Exposed through getRoot; bind casts the root to ConstraintLayout, so this layout's root must
   * be of that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final ConstraintLayout homeLayout;

  @NonNull
  public final TextView homeText;

  @NonNull
  public final WebView pre002WebView;

  @NonNull
  public final ProgressBar progressBar;

  private Pre002Binding(@NonNull ConstraintLayout rootView, @NonNull RelativeLayout bottomLayout,
      @NonNull ConstraintLayout homeLayout, @NonNull TextView homeText,
      @NonNull WebView pre002WebView, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.homeLayout = homeLayout;
    this.homeText = homeText;
    this.pre002WebView = pre002WebView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Pre002Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Pre002Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is never told to attach, so the root is added at most once, by addView below,
    // whether or not a parent is given.
    View root = inflater.inflate(R.layout.pre002, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Pre002Binding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID still in "id".
    int id;
    missingId: {
      id = R.id.bottom_layout;
      RelativeLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.home_layout;
      ConstraintLayout homeLayout = ViewBindings.findChildViewById(rootView, id);
      if (homeLayout == null) {
        break missingId;
      }

      id = R.id.home_text;
      TextView homeText = ViewBindings.findChildViewById(rootView, id);
      if (homeText == null) {
        break missingId;
      }

      id = R.id.pre002_web_view;
      WebView pre002WebView = ViewBindings.findChildViewById(rootView, id);
      if (pre002WebView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Every lookup succeeded here, so all six constructor arguments are non-null as the
      // annotations require.
      return new Pre002Binding((ConstraintLayout) rootView, bottomLayout, homeLayout, homeText,
          pre002WebView, progressBar);
    }
    // Example: a layout lacking progress_bar passes the first four checks, leaves id as
    // R.id.progress_bar, and the exception message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
