/*
 * Binds the etc001 layout: an exit ImageView and its ConstraintLayout container, a RecyclerView
 * named menuList and a FrameLayout for progress, all under a ConstraintLayout root. inflate
 * creates the tree and passes it to bind, which resolves the four ids in a fixed order and throws
 * NullPointerException with the resource name of the first missing one. On success the private
 * constructor stores the views in final fields, so holders of a binding can use them without null
 * checks.
 */
package jp.co.talrotia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.talrotia.R;

public final class Etc001Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView etc001Exit;

  @NonNull
  public final ConstraintLayout etc001ExitLayout;

  /**
   * Only found and stored here; nothing in this class sets an adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView menuList;

  @NonNull
  public final FrameLayout progressbarLayout;

  private Etc001Binding(@NonNull ConstraintLayout rootView, @NonNull ImageView etc001Exit,
      @NonNull ConstraintLayout etc001ExitLayout, @NonNull RecyclerView menuList,
      @NonNull FrameLayout progressbarLayout) {
    this.rootView = rootView;
    this.etc001Exit = etc001Exit;
    this.etc001ExitLayout = etc001ExitLayout;
    this.menuList = menuList;
    this.progressbarLayout = progressbarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Etc001Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Etc001Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false, so root is the inflated layout and not parent. bind needs this
    // because it casts root to ConstraintLayout.
    View root = inflater.inflate(R.layout.etc001, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Etc001Binding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.etc001_exit;
      ImageView etc001Exit = ViewBindings.findChildViewById(rootView, id);
      if (etc001Exit == null) {
        break missingId;
      }

      // The exit image is looked up before its container; the order only decides which id is
      // reported when several are missing.
      id = R.id.etc001_exit_layout;
      ConstraintLayout etc001ExitLayout = ViewBindings.findChildViewById(rootView, id);
      if (etc001ExitLayout == null) {
        break missingId;
      }

      id = R.id.menu_list;
      RecyclerView menuList = ViewBindings.findChildViewById(rootView, id);
      if (menuList == null) {
        break missingId;
      }

      id = R.id.progressbar_layout;
      FrameLayout progressbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressbarLayout == null) {
        break missingId;
      }

      // Example: if etc001_exit and etc001_exit_layout exist but menu_list does not, control
      // leaves the block before progressbar_layout is searched, and this line is never reached.
      return new Etc001Binding((ConstraintLayout) rootView, etc001Exit, etc001ExitLayout, menuList,
          progressbarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
