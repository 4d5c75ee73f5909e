/*
 * Wraps a view tree whose root must be a ConstraintLayout and gives typed access to three required
 * children. Both inflate overloads load mai001_program_item and pass the result to bind. bind is
 * the only caller of the private constructor, so each instance has every child already found and
 * typed. If any child is absent, bind throws instead of returning a partial binding.
 */
package jp.co.talrotia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.talrotia.R;

public final class Mai001ProgramItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageUrl;

  @NonNull
  public final ConstraintLayout programLayout;

  @NonNull
  public final TextView title;

  private Mai001ProgramItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageUrl,
      @NonNull ConstraintLayout programLayout, @NonNull TextView title) {
    this.rootView = rootView;
    this.imageUrl = imageUrl;
    this.programLayout = programLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Mai001ProgramItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Mai001ProgramItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout root rather than parent.
    // A non-null parent still shapes the root's LayoutParams. Attaching is done by hand below, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.mai001_program_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Mai001ProgramItemBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it holds the id that failed. For
    // example, with image_url found and program_layout absent, the message names program_layout
    // and title is never searched.
    missingId: {
      id = R.id.image_url;
      ImageView imageUrl = ViewBindings.findChildViewById(rootView, id);
      if (imageUrl == null) {
        break missingId;
      }

      id = R.id.program_layout;
      ConstraintLayout programLayout = ViewBindings.findChildViewById(rootView, id);
      if (programLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new Mai001ProgramItemBinding((ConstraintLayout) rootView, imageUrl, programLayout,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
