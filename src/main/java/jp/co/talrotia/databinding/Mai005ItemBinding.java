/*
 * Binds one instance of the mai005_item layout, exposing a FrameLayout, four ImageViews and a
 * TextView as final fields. Each inflate call creates a fresh hierarchy and passes it to bind, so
 * every call yields a separate binding with its own views; bind can also wrap a hierarchy inflated
 * elsewhere. bind looks up the six children in declaration order, casts the root to
 * ConstraintLayout, and either builds the binding or throws, naming the first id it could not
 * find.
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

public final class Mai005ItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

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

  @NonNull
  public final TextView title;

  private Mai005ItemBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout frameLayout,
      @NonNull ImageView imageUrl, @NonNull ImageView labelFree, @NonNull ImageView labelLive,
      @NonNull ImageView labelMemberFree, @NonNull TextView title) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.imageUrl = imageUrl;
    this.labelFree = labelFree;
    this.labelLive = labelLive;
    this.labelMemberFree = labelMemberFree;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Mai005ItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Mai005ItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only shapes the root's layout params here; the view is added to parent
    // solely when attachToParent is true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.mai005_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Mai005ItemBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view breaks out with its id.
    int id;
    // Example: if label_live is absent, frame_layout, image_url and label_free are found, id is
    // left at R.id.label_live and the message names that id; label_member_free and title are never
    // searched.
    missingId: {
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

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all six lookups returned non-null views; the cast fails with
      // ClassCastException if the root is not a ConstraintLayout.
      return new Mai005ItemBinding((ConstraintLayout) rootView, frameLayout, imageUrl, labelFree,
          labelLive, labelMemberFree, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
