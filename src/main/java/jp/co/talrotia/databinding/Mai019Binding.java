/*
 * Wraps an inflated mai019 layout with its ConstraintLayout root and five required child views: a
 * RecyclerView, a FrameLayout and three ImageViews. The inflate overloads inflate the layout and
 * hand the root to bind, which looks the views up by ID in the order the fields are declared and
 * stops at the first one missing. Because the fields are final and set once in the private
 * constructor, a binding is only created from a layout where every lookup succeeded.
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

public final class Mai019Binding implements ViewBinding {
  /**
   * Returned by getRoot; the other fields are children found under this root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView favoriteSportsList;

  @NonNull
  public final FrameLayout progressbarLayout;

  @NonNull
  public final ImageView titleOne;

  @NonNull
  public final ImageView titleThree;

  @NonNull
  public final ImageView titleTwo;

  private Mai019Binding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView favoriteSportsList, @NonNull FrameLayout progressbarLayout,
      @NonNull ImageView titleOne, @NonNull ImageView titleThree, @NonNull ImageView titleTwo) {
    this.rootView = rootView;
    this.favoriteSportsList = favoriteSportsList;
    this.progressbarLayout = progressbarLayout;
    this.titleOne = titleOne;
    this.titleThree = titleThree;
    this.titleTwo = titleTwo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Mai019Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is inflated detached, so it has no layout params until it is added
    // to some view group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Mai019Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.mai019, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Mai019Binding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID still in "id".
    int id;
    missingId: {
      id = R.id.favorite_sports_list;
      RecyclerView favoriteSportsList = ViewBindings.findChildViewById(rootView, id);
      if (favoriteSportsList == null) {
        break missingId;
      }

      id = R.id.progressbar_layout;
      FrameLayout progressbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressbarLayout == null) {
        break missingId;
      }

      id = R.id.title_one;
      ImageView titleOne = ViewBindings.findChildViewById(rootView, id);
      if (titleOne == null) {
        break missingId;
      }

      // title_three is checked before title_two, so when both are absent the error reports
      // title_three.
      id = R.id.title_three;
      ImageView titleThree = ViewBindings.findChildViewById(rootView, id);
      if (titleThree == null) {
        break missingId;
      }

      id = R.id.title_two;
      ImageView titleTwo = ViewBindings.findChildViewById(rootView, id);
      if (titleTwo == null) {
        break missingId;
      }

      return new Mai019Binding((ConstraintLayout) rootView, favoriteSportsList, progressbarLayout,
          titleOne, titleThree, titleTwo);
    }
    // Only the first missing ID is reported, even if later ones are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
