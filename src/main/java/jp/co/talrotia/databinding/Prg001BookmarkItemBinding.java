/*
 * Binds the three views of the prg001_bookmark_item layout to typed fields, following the same
 * path as the screen binding. inflate builds the layout and passes its root to bind. bind checks
 * bookmark_item, bookmark_time and bookmark_title in that order and constructs the binding only
 * when all three are found.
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

public final class Prg001BookmarkItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bookmarkItem;

  @NonNull
  public final TextView bookmarkTime;

  @NonNull
  public final TextView bookmarkTitle;

  private Prg001BookmarkItemBinding(@NonNull ConstraintLayout rootView,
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
  public static Prg001BookmarkItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Prg001BookmarkItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root, which bind casts to ConstraintLayout, while
    // parent still supplies the layout params.
    View root = inflater.inflate(R.layout.prg001_bookmark_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Stops at the first failed check and throws a NullPointerException naming that id.
   * bookmark_title is also an id in prg001, but the lookups here only search below this item's
   * root.
   */
  @NonNull
  public static Prg001BookmarkItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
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

      return new Prg001BookmarkItemBinding((ConstraintLayout) rootView, bookmarkItem, bookmarkTime,
          bookmarkTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
