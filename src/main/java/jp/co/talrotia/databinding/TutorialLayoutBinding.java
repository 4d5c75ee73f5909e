/*
 * Inflates or wraps the tutorial layout and exposes its three tab containers and their three
 * "next" image views as final fields. The two inflate overloads both funnel into bind, which looks
 * up each child by resource id in a fixed order. If any lookup fails, bind throws a
 * NullPointerException naming the first missing id, so a returned binding has every field set.
 */
package jp.co.talrotia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.talrotia.R;

/**
 * The root view is kept private and reached through getRoot.
 */
public final class TutorialLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout tutorialTabOne;

  @NonNull
  public final ImageView tutorialTabOneNext;

  @NonNull
  public final ConstraintLayout tutorialTabThree;

  @NonNull
  public final ImageView tutorialTabThreeNext;

  @NonNull
  public final ConstraintLayout tutorialTabTwo;

  @NonNull
  public final ImageView tutorialTabTwoNext;

  private TutorialLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout tutorialTabOne, @NonNull ImageView tutorialTabOneNext,
      @NonNull ConstraintLayout tutorialTabThree, @NonNull ImageView tutorialTabThreeNext,
      @NonNull ConstraintLayout tutorialTabTwo, @NonNull ImageView tutorialTabTwoNext) {
    this.rootView = rootView;
    this.tutorialTabOne = tutorialTabOne;
    this.tutorialTabOneNext = tutorialTabOneNext;
    this.tutorialTabThree = tutorialTabThree;
    this.tutorialTabThreeNext = tutorialTabThreeNext;
    this.tutorialTabTwo = tutorialTabTwo;
    this.tutorialTabTwoNext = tutorialTabTwoNext;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so the inflated root gets no parent layout params
    // and is not added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutorialLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachment off so the call returns the layout root itself; when attachToParent
    // is true, parent must be non-null because addView is then called on it.
    View root = inflater.inflate(R.layout.tutorial_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Each lookup stores its id before searching, so after a break the id holds the missing one.
    // The order is tab one, its next image, tab three, its next image, tab two, its next image.
    missingId: {
      id = R.id.tutorial_tab_one;
      ConstraintLayout tutorialTabOne = ViewBindings.findChildViewById(rootView, id);
      if (tutorialTabOne == null) {
        break missingId;
      }

      id = R.id.tutorial_tab_one_next;
      ImageView tutorialTabOneNext = ViewBindings.findChildViewById(rootView, id);
      if (tutorialTabOneNext == null) {
        break missingId;
      }

      id = R.id.tutorial_tab_three;
      ConstraintLayout tutorialTabThree = ViewBindings.findChildViewById(rootView, id);
      if (tutorialTabThree == null) {
        break missingId;
      }

      id = R.id.tutorial_tab_three_next;
      ImageView tutorialTabThreeNext = ViewBindings.findChildViewById(rootView, id);
      if (tutorialTabThreeNext == null) {
        break missingId;
      }

      id = R.id.tutorial_tab_two;
      ConstraintLayout tutorialTabTwo = ViewBindings.findChildViewById(rootView, id);
      if (tutorialTabTwo == null) {
        break missingId;
      }

      id = R.id.tutorial_tab_two_next;
      ImageView tutorialTabTwoNext = ViewBindings.findChildViewById(rootView, id);
      if (tutorialTabTwoNext == null) {
        break missingId;
      }

      // The cast requires the root view to be a ConstraintLayout, otherwise a ClassCastException
      // is thrown.
      return new TutorialLayoutBinding((ConstraintLayout) rootView, tutorialTabOne,
          tutorialTabOneNext, tutorialTabThree, tutorialTabThreeNext, tutorialTabTwo,
          tutorialTabTwoNext);
    }
    // getResourceName turns the numeric id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
