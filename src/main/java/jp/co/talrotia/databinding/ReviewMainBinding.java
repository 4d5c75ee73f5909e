/*
 * Binds the views of the review_main resource to typed fields. These are an exit group (TextView,
 * divider View, ConstraintLayout and message TextView), the form views (close image, EditText, two
 * images, a FrameLayout and the reviewFromTextLimitError View), a progress FrameLayout and a send
 * image. Either inflate overload feeds the new tree to bind. bind resolves all twelve children in
 * order and then builds the binding through the private constructor.
 */
package jp.co.talrotia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.talrotia.R;

public final class ReviewMainBinding implements ViewBinding {
  /**
   * Top-level ConstraintLayout of review_main, returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView reviewExitButton;

  @NonNull
  public final View reviewExitDivide;

  @NonNull
  public final ConstraintLayout reviewExitLayout;

  @NonNull
  public final TextView reviewExitMessage;

  @NonNull
  public final ImageView reviewFormClose;

  /**
   * The only editable view in this binding; the user's text is read from and written to it.
   */
  @NonNull
  public final EditText reviewFormEditText;

  @NonNull
  public final ImageView reviewFormText;

  @NonNull
  public final FrameLayout reviewFormTextLayout;

  @NonNull
  public final ImageView reviewFormTitle;

  /**
   * Typed as a plain View, so only View methods such as visibility are available without a cast.
   */
  @NonNull
  public final View reviewFromTextLimitError;

  @NonNull
  public final FrameLayout reviewProgressbarLayout;

  @NonNull
  public final ImageView reviewRequestSendButton;

  /**
   * Reached only from bind, after every child has been found, so no field is ever null.
   */
  private ReviewMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView reviewExitButton, @NonNull View reviewExitDivide,
      @NonNull ConstraintLayout reviewExitLayout, @NonNull TextView reviewExitMessage,
      @NonNull ImageView reviewFormClose, @NonNull EditText reviewFormEditText,
      @NonNull ImageView reviewFormText, @NonNull FrameLayout reviewFormTextLayout,
      @NonNull ImageView reviewFormTitle, @NonNull View reviewFromTextLimitError,
      @NonNull FrameLayout reviewProgressbarLayout, @NonNull ImageView reviewRequestSendButton) {
    this.rootView = rootView;
    this.reviewExitButton = reviewExitButton;
    this.reviewExitDivide = reviewExitDivide;
    this.reviewExitLayout = reviewExitLayout;
    this.reviewExitMessage = reviewExitMessage;
    this.reviewFormClose = reviewFormClose;
    this.reviewFormEditText = reviewFormEditText;
    this.reviewFormText = reviewFormText;
    this.reviewFormTextLayout = reviewFormTextLayout;
    this.reviewFormTitle = reviewFormTitle;
    this.reviewFromTextLimitError = reviewFromTextLimitError;
    this.reviewProgressbarLayout = reviewProgressbarLayout;
    this.reviewRequestSendButton = reviewRequestSendButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReviewMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReviewMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so the inflater only borrows the parent for layout params; the
    // optional addView below does the actual attaching.
    View root = inflater.inflate(R.layout.review_main, parent, false);
    // With attachToParent true, a null parent causes a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReviewMainBinding bind(@NonNull View rootView) {
    // Stops at the first missing child; id then names it for the exception.
    int id;
    // The order of lookups decides which id is reported when several are missing. For example, if
    // both review_exit_button and review_form_close are absent, only review_exit_button is named.
    missingId: {
      id = R.id.review_exit_button;
      TextView reviewExitButton = ViewBindings.findChildViewById(rootView, id);
      if (reviewExitButton == null) {
        break missingId;
      }

      id = R.id.review_exit_divide;
      View reviewExitDivide = ViewBindings.findChildViewById(rootView, id);
      if (reviewExitDivide == null) {
        break missingId;
      }

      id = R.id.review_exit_layout;
      ConstraintLayout reviewExitLayout = ViewBindings.findChildViewById(rootView, id);
      if (reviewExitLayout == null) {
        break missingId;
      }

      id = R.id.review_exit_message;
      TextView reviewExitMessage = ViewBindings.findChildViewById(rootView, id);
      if (reviewExitMessage == null) {
        break missingId;
      }

      id = R.id.review_form_close;
      ImageView reviewFormClose = ViewBindings.findChildViewById(rootView, id);
      if (reviewFormClose == null) {
        break missingId;
      }

      id = R.id.review_form_edit_text;
      EditText reviewFormEditText = ViewBindings.findChildViewById(rootView, id);
      if (reviewFormEditText == null) {
        break missingId;
      }

      id = R.id.review_form_text;
      ImageView reviewFormText = ViewBindings.findChildViewById(rootView, id);
      if (reviewFormText == null) {
        break missingId;
      }

      id = R.id.review_form_text_layout;
      FrameLayout reviewFormTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (reviewFormTextLayout == null) {
        break missingId;
      }

      id = R.id.review_form_title;
      ImageView reviewFormTitle = ViewBindings.findChildViewById(rootView, id);
      if (reviewFormTitle == null) {
        break missingId;
      }

      // The id constant keeps the "from" spelling of the layout id, so renaming the id in the
      // layout without changing this line stops the build.
      id = R.id.review_from_text_limit_error;
      View reviewFromTextLimitError = ViewBindings.findChildViewById(rootView, id);
      if (reviewFromTextLimitError == null) {
        break missingId;
      }

      id = R.id.review_progressbar_layout;
      FrameLayout reviewProgressbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (reviewProgressbarLayout == null) {
        break missingId;
      }

      id = R.id.review_request_send_button;
      ImageView reviewRequestSendButton = ViewBindings.findChildViewById(rootView, id);
      if (reviewRequestSendButton == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if bind receives a root that is not a
      // ConstraintLayout.
      return new ReviewMainBinding((ConstraintLayout) rootView, reviewExitButton,
          reviewExitDivide, reviewExitLayout, reviewExitMessage, reviewFormClose,
          reviewFormEditText, reviewFormText, reviewFormTextLayout, reviewFormTitle,
          reviewFromTextLimitError, reviewProgressbarLayout, reviewRequestSendButton);
    }
    // getResourceName yields the full form, for example "jp.co.talrotia:id/review_form_close",
    // which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
