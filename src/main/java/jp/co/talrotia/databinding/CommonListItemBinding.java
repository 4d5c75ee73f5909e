/*
 * Binds the common_list_item layout. Eight children are found by ID: date and title texts, a
 * favorite container, a frame layout, an image and three label images. The ninth field,
 * mai002Background, is the root itself. inflate builds the views and delegates to bind. bind
 * builds the binding only after every lookup succeeds, and otherwise throws a NullPointerException
 * naming the first missing view.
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

public final class CommonListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView commonDate;

  @NonNull
  public final ConstraintLayout commonFavorite;

  @NonNull
  public final TextView commonTitle;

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
   * Not a child: bind assigns the root view here, so this field and rootView are the same object.
   */
  @NonNull
  public final ConstraintLayout mai002Background;

  /**
   * Private, so instances only come from bind after all eight lookups succeed.
   */
  private CommonListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView commonDate, @NonNull ConstraintLayout commonFavorite,
      @NonNull TextView commonTitle, @NonNull FrameLayout frameLayout,
      @NonNull ImageView imageUrl, @NonNull ImageView labelFree, @NonNull ImageView labelLive,
      @NonNull ImageView labelMemberFree, @NonNull ConstraintLayout mai002Background) {
    this.rootView = rootView;
    this.commonDate = commonDate;
    this.commonFavorite = commonFavorite;
    this.commonTitle = commonTitle;
    this.frameLayout = frameLayout;
    this.imageUrl = imageUrl;
    this.labelFree = labelFree;
    this.labelLive = labelLive;
    this.labelMemberFree = labelMemberFree;
    this.mai002Background = mai002Background;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater applies no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false here and done by addView below, so attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.common_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonListItemBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves the first missing view's ID in it. The check
    // order is common_date, common_favorite, common_title, frame_layout, image_url, then the three
    // labels.
    missingId: {
      id = R.id.common_date;
      TextView commonDate = ViewBindings.findChildViewById(rootView, id);
      if (commonDate == null) {
        break missingId;
      }

      id = R.id.common_favorite;
      ConstraintLayout commonFavorite = ViewBindings.findChildViewById(rootView, id);
      if (commonFavorite == null) {
        break missingId;
      }

      id = R.id.common_title;
      TextView commonTitle = ViewBindings.findChildViewById(rootView, id);
      if (commonTitle == null) {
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

      // Taken from the root rather than looked up, so it can never trigger the missing-ID path. It
      // fails only through ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout mai002Background = (ConstraintLayout) rootView;

      return new CommonListItemBinding((ConstraintLayout) rootView, commonDate, commonFavorite,
          commonTitle, frameLayout, imageUrl, labelFree, labelLive, labelMemberFree,
          mai002Background);
    }
    // getResourceName gives the package:type/entry name of the remembered ID for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
