/*
 * Collects the three required views of R.layout.prg003_chapterskip_item, whose root is a
 * ConstraintLayout, into final fields. inflate builds the tree and passes the root to bind. bind
 * looks up bookmark_item, bookmark_time and bookmark_title in that order beneath the root and
 * throws NullPointerException naming the first one absent.
 */
package jp.co.talrotia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.talrotia.R;

public final class Prg003ChapterskipItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bookmarkItem;

  @NonNull
  public final TextView bookmarkTime;

  @NonNull
  public final TextView bookmarkTitle;

  private Prg003ChapterskipItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bookmarkItem, @NonNull TextView bookmarkTime,
      @NonNull TextView bookmarkTitle) {
    this.rootView = rootView;
    this.bookmarkItem = bookmarkItem;
    this.bookmarkTime = bookmarkTime;
    this.bookmarkTitle = bookmarkTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Prg003ChapterskipItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Prg003ChapterskipItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the item's own root for bind; parent only supplies layout
    // params, and attaching, when asked, is done by addView.
    View root = inflater.inflate(R.layout.prg003_chapterskip_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Prg003ChapterskipItemBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still in "id".
    int id;
    missingId: {
      // findChildViewById skips the root, so bookmarkItem is a view inside it, not the root.
      // Example: if bookmark_item is found but bookmark_time is not, bookmark_title is never
      // searched.
      id = R.id.bookmark_item;
      ConstraintLayout bookmarkItem = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkItem == null) {
        break missingId;
      }

      id = R.id.bookmark_time;
      TextView bookmarkTime = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkTime == null) {
        break missingId;
      }

      id = R.id.bookmark_title;
      TextView bookmarkTitle = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException for a root of another type, even when all three lookups
      // succeeded.
      return new Prg003ChapterskipItemBinding((ConstraintLayout) rootView, bookmarkItem,
          bookmarkTime, bookmarkTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
