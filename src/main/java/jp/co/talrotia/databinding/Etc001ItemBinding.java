/*
 * Binds one etc001_item view tree: an arrow ImageView, a ProgressBar, a LinearLayout, a
 * RecyclerView for a program list and a title TextView. inflate builds the tree and bind resolves
 * the five ids in order, throwing on the first one absent. Each successful bind returns a new
 * instance whose final fields point into that single tree, so one binding belongs to one inflated
 * tree.
 */
package jp.co.talrotia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.talrotia.R;

public final class Etc001ItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrowBtn;

  @NonNull
  public final ProgressBar etc001Progressbar;

  @NonNull
  public final LinearLayout linear;

  /**
   * Only found and stored; nothing in this class configures its adapter or layout manager.
   */
  @NonNull
  public final RecyclerView programList;

  @NonNull
  public final TextView title;

  private Etc001ItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrowBtn,
      @NonNull ProgressBar etc001Progressbar, @NonNull LinearLayout linear,
      @NonNull RecyclerView programList, @NonNull TextView title) {
    this.rootView = rootView;
    this.arrowBtn = arrowBtn;
    this.etc001Progressbar = etc001Progressbar;
    this.linear = linear;
    this.programList = programList;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Etc001ItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Etc001ItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lets the inflater resolve the root's layout params, while attachToRoot stays false so
    // bind receives the item root, not parent.
    View root = inflater.inflate(R.layout.etc001_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Etc001ItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.arrow_btn;
      ImageView arrowBtn = ViewBindings.findChildViewById(rootView, id);
      if (arrowBtn == null) {
        break missingId;
      }

      id = R.id.etc001_progressbar;
      ProgressBar etc001Progressbar = ViewBindings.findChildViewById(rootView, id);
      if (etc001Progressbar == null) {
        break missingId;
      }

      id = R.id.linear;
      LinearLayout linear = ViewBindings.findChildViewById(rootView, id);
      if (linear == null) {
        break missingId;
      }

      id = R.id.program_list;
      RecyclerView programList = ViewBindings.findChildViewById(rootView, id);
      if (programList == null) {
        break missingId;
      }

      // If more than one view below the root has R.id.title, the lookup returns the first match it
      // meets while searching the root's children in order.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the etc001_item root to be a ConstraintLayout.
      return new Etc001ItemBinding((ConstraintLayout) rootView, arrowBtn, etc001Progressbar, linear,
          programList, title);
    }
    // Example: if arrow_btn and etc001_progressbar resolve but linear does not, id holds
    // R.id.linear, and program_list and title are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
