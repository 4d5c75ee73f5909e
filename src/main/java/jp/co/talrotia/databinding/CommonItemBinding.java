/*
 * Binds the common_item layout, a ConstraintLayout root with six required children: a date text, a
 * frame layout, an image and three label images. inflate builds the view tree and always ends in
 * bind. bind finds each child by ID, in the order the fields are declared. If all six are found it
 * returns a binding. Otherwise it throws a NullPointerException naming the first absent view.
 */
package jp.co.talrotia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.talrotia.R;

public final class CommonItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView imageUrl;

  @NonNull
  public final ImageView labelFree;

  @NonNull
  public final ImageView labelLive;

  @NonNull
  public final ImageView labelMemberFree;

  /**
   * Private, so a binding exists only after all six lookups have returned non-null views.
   */
  private CommonItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView date,
      @NonNull FrameLayout frameLayout, @NonNull ImageView imageUrl, @NonNull ImageView labelFree,
      @NonNull ImageView labelLive, @NonNull ImageView labelMemberFree) {
    this.rootView = rootView;
    this.date = date;
    this.frameLayout = frameLayout;
    this.imageUrl = imageUrl;
    this.labelFree = labelFree;
    this.labelLive = labelLive;
    this.labelMemberFree = labelMemberFree;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no container layout parameters are applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false here and done by addView below, so attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.common_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so after a break id holds the first missing view's ID.
    // If both label_free and label_live are absent, only label_free is reported because it is
    // checked first.
    missingId: {
      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.frame_layout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.image_url;
      ImageView imageUrl = ViewBindings.findChildViewById(rootView, id);
      if (imageUrl == null) {
        break missingId;
      }

      id = R.id.label_free;
      ImageView labelFree = ViewBindings.findChildViewById(rootView, id);
      if (labelFree == null) {
        break missingId;
      }

      id = R.id.label_live;
      ImageView labelLive = ViewBindings.findChildViewById(rootView, id);
      if (labelLive == null) {
        break missingId;
      }

      id = R.id.label_member_free;
      ImageView labelMemberFree = ViewBindings.findChildViewById(rootView, id);
      if (labelMemberFree == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new CommonItemBinding((ConstraintLayout) rootView, date, frameLayout, imageUrl,
          labelFree, labelLive, labelMemberFree);
    }
    // Turns the remembered ID into its package:type/entry resource name for the message; an ID
    // unknown to the resources makes getResourceName throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
