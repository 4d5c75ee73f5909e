/*
 * Connects the activity_main layout to typed fields. inflate builds the view tree, optionally
 * attaches it to a parent, and hands the root to bind. bind looks up every required child by ID in
 * a fixed order and wraps the header and tutorial_layout children in their own binding classes. It
 * then builds the immutable binding object. If any required view is absent, bind throws a
 * NullPointerException naming that view's resource.
 */
package jp.co.talrotia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import jp.co.talrotia.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final TabLayout categoryTab;

  @NonNull
  public final FrameLayout container;

  /**
   * A nested binding built from the header child view, not a view itself.
   */
  @NonNull
  public final HeaderBinding header;

  @NonNull
  public final FrameLayout progressbarLayout;

  @NonNull
  public final ImageView reviewRequestButtonCloseModel;

  @NonNull
  public final ImageView reviewRequestMessageImg;

  @NonNull
  public final ImageView reviewRequestModalMessage;

  @NonNull
  public final ConstraintLayout reviewRequestModelLayout;

  @NonNull
  public final ImageView reviewRequestNoButton;

  @NonNull
  public final RatingBar reviewRequestRatingbar;

  @NonNull
  public final ImageView reviewRequestYesButton;

  @NonNull
  public final ConstraintLayout scrollInitialization;

  /**
   * A nested binding built from the tutorial_layout child through TutorialLayoutBinding.bind.
   */
  @NonNull
  public final TutorialLayoutBinding tutorialLayout;

  /**
   * Private, so instances only come from bind, after every lookup has succeeded.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomNavigationView bottomNavigation, @NonNull TabLayout categoryTab,
      @NonNull FrameLayout container, @NonNull HeaderBinding header,
      @NonNull FrameLayout progressbarLayout, @NonNull ImageView reviewRequestButtonCloseModel,
      @NonNull ImageView reviewRequestMessageImg, @NonNull ImageView reviewRequestModalMessage,
      @NonNull ConstraintLayout reviewRequestModelLayout, @NonNull ImageView reviewRequestNoButton,
      @NonNull RatingBar reviewRequestRatingbar, @NonNull ImageView reviewRequestYesButton,
      @NonNull ConstraintLayout scrollInitialization,
      @NonNull TutorialLayoutBinding tutorialLayout) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.categoryTab = categoryTab;
    this.container = container;
    this.header = header;
    this.progressbarLayout = progressbarLayout;
    this.reviewRequestButtonCloseModel = reviewRequestButtonCloseModel;
    this.reviewRequestMessageImg = reviewRequestMessageImg;
    this.reviewRequestModalMessage = reviewRequestModalMessage;
    this.reviewRequestModelLayout = reviewRequestModelLayout;
    this.reviewRequestNoButton = reviewRequestNoButton;
    this.reviewRequestRatingbar = reviewRequestRatingbar;
    this.reviewRequestYesButton = reviewRequestYesButton;
    this.scrollInitialization = scrollInitialization;
    this.tutorialLayout = tutorialLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to take layout parameters from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout parameters for it. Attaching is always
    // false here and done by addView below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflated views go through the same lookups as externally supplied ones.
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // Before each lookup, id is set to that view's resource ID, so breaking out of the block
    // leaves id holding the first view found missing. Lookups run in field order, and only the
    // first absent view is reported.
    missingId: {
      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.category_tab;
      TabLayout categoryTab = ViewBindings.findChildViewById(rootView, id);
      if (categoryTab == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.header;
      // Looked up as a plain View because only HeaderBinding.bind turns it into a typed binding.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Wrapping happens at once, before the remaining lookups.
      HeaderBinding headerBinding = HeaderBinding.bind(header);

      id = R.id.progressbar_layout;
      FrameLayout progressbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressbarLayout == null) {
        break missingId;
      }

      id = R.id.review_request_button_close_model;
      ImageView reviewRequestButtonCloseModel = ViewBindings.findChildViewById(rootView, id);
      if (reviewRequestButtonCloseModel == null) {
        break missingId;
      }

      id = R.id.review_request_message_img;
      ImageView reviewRequestMessageImg = ViewBindings.findChildViewById(rootView, id);
      if (reviewRequestMessageImg == null) {
        break missingId;
      }

      id = R.id.review_request_modal_message;
      ImageView reviewRequestModalMessage = ViewBindings.findChildViewById(rootView, id);
      if (reviewRequestModalMessage == null) {
        break missingId;
      }

      id = R.id.review_request_model_layout;
      ConstraintLayout reviewRequestModelLayout = ViewBindings.findChildViewById(rootView, id);
      if (reviewRequestModelLayout == null) {
        break missingId;
      }

      id = R.id.review_request_no_button;
      ImageView reviewRequestNoButton = ViewBindings.findChildViewById(rootView, id);
      if (reviewRequestNoButton == null) {
        break missingId;
      }

      id = R.id.review_request_ratingbar;
      RatingBar reviewRequestRatingbar = ViewBindings.findChildViewById(rootView, id);
      if (reviewRequestRatingbar == null) {
        break missingId;
      }

      id = R.id.review_request_yes_button;
      ImageView reviewRequestYesButton = ViewBindings.findChildViewById(rootView, id);
      if (reviewRequestYesButton == null) {
        break missingId;
      }

      id = R.id.scroll_initialization;
      ConstraintLayout scrollInitialization = ViewBindings.findChildViewById(rootView, id);
      if (scrollInitialization == null) {
        break missingId;
      }

      id = R.id.tutorial_layout;
      // Like header, found as a plain View and then wrapped in its own binding.
      View tutorialLayout = ViewBindings.findChildViewById(rootView, id);
      if (tutorialLayout == null) {
        break missingId;
      }
      TutorialLayoutBinding tutorialLayoutBinding = TutorialLayoutBinding.bind(tutorialLayout);

      // The root must be a ConstraintLayout; any other root type makes this cast throw
      // ClassCastException.
      return new ActivityMainBinding((ConstraintLayout) rootView, bottomNavigation, categoryTab,
          container, headerBinding, progressbarLayout, reviewRequestButtonCloseModel,
          reviewRequestMessageImg, reviewRequestModalMessage, reviewRequestModelLayout,
          reviewRequestNoButton, reviewRequestRatingbar, reviewRequestYesButton,
          scrollInitialization, tutorialLayoutBinding);
    }
    // Reached only through a break. getResourceName turns the remembered ID into a
    // package:type/entry name, and throws Resources.NotFoundException if the ID is unknown to the
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Example message: "Missing required view with ID: jp.co.talrotia:id/header".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
