/*
 * Binds the mai001_footer layout, which has one required child: a LinearLayout with id
 * mai001_footer_layout inside a ConstraintLayout root. The inflate overloads inflate
 * R.layout.mai001_footer and pass the root to bind, which either builds the binding or throws
 * naming the missing id.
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

public final class Mai001FooterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout mai001FooterLayout;

  private Mai001FooterBinding(@NonNull ConstraintLayout rootView,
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
  public static Mai001FooterBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is created detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Mai001FooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the inflater from attaching; addView attaches instead and throws
    // NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.mai001_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Mai001FooterBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, the break can only come from mai001_footer_layout being absent, and id
    // then holds that id.
    missingId: {
      id = R.id.mai001_footer_layout;
      LinearLayout mai001FooterLayout = ViewBindings.findChildViewById(rootView, id);
      if (mai001FooterLayout == null) {
        break missingId;
      }

      // The root is cast only after the child is found; a root of any other type throws
      // ClassCastException here.
      return new Mai001FooterBinding((ConstraintLayout) rootView, mai001FooterLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
