/*
 * Binds the mai001_item layout: a favorite_home ConstraintLayout, a FrameLayout, four ImageViews
 * (image_url and three labels) and a title TextView. The inflate overloads inflate
 * R.layout.mai001_item and pass the root to bind. bind looks up seven required ids in a fixed
 * order and either builds the binding or throws naming the first id absent.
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

public final class Mai001ItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout favoriteHome;

  @NonNull
  public final FrameLayout frameLayout;

  /**
   * Despite its name this is an ImageView, found by id image_url; it holds no text.
   */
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

  private Mai001ItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout favoriteHome, @NonNull FrameLayout frameLayout,
      @NonNull ImageView imageUrl, @NonNull ImageView labelFree, @NonNull ImageView labelLive,
      @NonNull ImageView labelMemberFree, @NonNull TextView title) {
    this.rootView = rootView;
    this.favoriteHome = favoriteHome;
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
  public static Mai001ItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root stays detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Mai001ItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument means the inflater never attaches; addView does it and throws
    // NullPointerException if attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.mai001_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Mai001ItemBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks from this block to the error path. id is reassigned before every
    // lookup, so at the break it is the id that was not found.
    missingId: {
      id = R.id.favorite_home;
      ConstraintLayout favoriteHome = ViewBindings.findChildViewById(rootView, id);
      if (favoriteHome == null) {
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

      // The three label views are looked up in the order free, live, member free, which sets which
      // missing label gets reported first.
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

      // The root cast comes after all seven children are found, so a root that is not a
      // ConstraintLayout throws ClassCastException only at this point.
      return new Mai001ItemBinding((ConstraintLayout) rootView, favoriteHome, frameLayout, imageUrl,
          labelFree, labelLive, labelMemberFree, title);
    }
    // Example: if only title is missing, the six earlier lookups succeed, id equals R.id.title,
    // and the message is "Missing required view with ID: " followed by title's full name in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
