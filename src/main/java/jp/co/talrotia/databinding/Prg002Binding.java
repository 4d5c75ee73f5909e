/*
 * Collects the views of the R.layout.prg002 layout into typed final fields so callers can use them
 * without repeated lookups. Either inflate builds the tree and passes its root to bind, or a
 * caller hands bind an existing root. bind looks up each required id beneath that root, wraps the
 * two cast-button views in nested CastButtonBinding objects, and calls the private constructor
 * only once every view is found. If a view is missing, bind throws NullPointerException naming the
 * first absent id in its lookup order. The layout holds two parallel control sets, one with plain
 * names and one prefixed portrait, and bind requires both.
 */
package jp.co.talrotia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.talrotia.R;

/**
 * Every field is final and set once by the private constructor, so a binding stays tied to the
 * view tree it was built from; a new tree needs a new bind call.
 */
public final class Prg002Binding implements ViewBinding {
  /**
   * Outermost view of the tree, returned by getRoot. bind casts the root it receives to
   * FrameLayout, so a root of another type throws ClassCastException instead of producing a
   * binding.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton backSkip10Button;

  @NonNull
  public final ImageButton backSkip30Button;

  @NonNull
  public final ImageButton backSkip60Button;

  /**
   * Declared as plain View, like controllerBackGround and errorView, so bind accepts any view
   * class for these ids and callers must cast to reach subtype methods.
   */
  @NonNull
  public final View buttonBackGround;

  /**
   * This is not the view itself but a nested binding that CastButtonBinding.bind builds from the
   * view with id cast_btn; portraitCastBtn is a second one, built from portrait_cast_btn.
   */
  @NonNull
  public final CastButtonBinding castBtn;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final View controllerBackGround;

  @NonNull
  public final FrameLayout controllerBase;

  @NonNull
  public final ConstraintLayout controllerLayout;

  @NonNull
  public final LinearLayout controllerUi;

  @NonNull
  public final TextView currentTime;

  @NonNull
  public final TextView durationTime;

  @NonNull
  public final View errorView;

  @NonNull
  public final ImageButton forwardSkip10Button;

  @NonNull
  public final ImageButton forwardSkip30Button;

  @NonNull
  public final ImageButton forwardSkip60Button;

  /**
   * Same object as rootView: bind stores the root here instead of looking it up, so this field,
   * rootView and getRoot all refer to one FrameLayout.
   */
  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageButton fullButton;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ImageView liveImg;

  @NonNull
  public final TextView nullText;

  @NonNull
  public final ImageButton pipButton;

  @NonNull
  public final ImageButton playButton;

  @NonNull
  public final SeekBar playSeekbar;

  @NonNull
  public final ImageButton playSpeedSetting;

  @NonNull
  public final FrameLayout playerClickableOverlay;

  /**
   * First field of the portrait set, which mirrors the plain set but has no counterpart to
   * backSkip30Button, forwardSkip30Button, buttonBackGround, controllerBackGround, controllerBase,
   * errorView, frameLayout, playerClickableOverlay, progressBar or valsaFen.
   */
  @NonNull
  public final ImageButton portraitBackSkip10Button;

  @NonNull
  public final ImageButton portraitBackSkip60Button;

  @NonNull
  public final CastButtonBinding portraitCastBtn;

  @NonNull
  public final ImageButton portraitCloseButton;

  @NonNull
  public final ConstraintLayout portraitControllerLayout;

  @NonNull
  public final LinearLayout portraitControllerUi;

  @NonNull
  public final TextView portraitCurrentTime;

  @NonNull
  public final TextView portraitDurationTime;

  @NonNull
  public final ImageButton portraitForwardSkip10Button;

  @NonNull
  public final ImageButton portraitForwardSkip60Button;

  @NonNull
  public final ImageButton portraitFullButton;

  @NonNull
  public final LinearLayout portraitLinearLayout;

  @NonNull
  public final ImageView portraitLiveImg;

  @NonNull
  public final TextView portraitNullText;

  @NonNull
  public final ImageButton portraitPipButton;

  @NonNull
  public final ImageButton portraitPlayButton;

  @NonNull
  public final SeekBar portraitPlaySeekbar;

  @NonNull
  public final ImageButton portraitPlaySpeedSetting;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FrameLayout valsaFen;

  /**
   * Private, so bind is the only way to build an instance; it checks nothing and relies on bind
   * having found every argument. Many parameters share a type, for example the twenty
   * ImageButtons, so swapping two arguments in bind's call would still compile but bind the wrong
   * views.
   */
  private Prg002Binding(@NonNull FrameLayout rootView, @NonNull ImageButton backSkip10Button,
      @NonNull ImageButton backSkip30Button, @NonNull ImageButton backSkip60Button,
      @NonNull View buttonBackGround, @NonNull CastButtonBinding castBtn,
      @NonNull ImageButton closeButton, @NonNull View controllerBackGround,
      @NonNull FrameLayout controllerBase, @NonNull ConstraintLayout controllerLayout,
      @NonNull LinearLayout controllerUi, @NonNull TextView currentTime,
      @NonNull TextView durationTime, @NonNull View errorView,
      @NonNull ImageButton forwardSkip10Button, @NonNull ImageButton forwardSkip30Button,
      @NonNull ImageButton forwardSkip60Button, @NonNull FrameLayout frameLayout,
      @NonNull ImageButton fullButton, @NonNull LinearLayout linearLayout,
      @NonNull ImageView liveImg, @NonNull TextView nullText, @NonNull ImageButton pipButton,
      @NonNull ImageButton playButton, @NonNull SeekBar playSeekbar,
      @NonNull ImageButton playSpeedSetting, @NonNull FrameLayout playerClickableOverlay,
      @NonNull ImageButton portraitBackSkip10Button, @NonNull ImageButton portraitBackSkip60Button,
      @NonNull CastButtonBinding portraitCastBtn, @NonNull ImageButton portraitCloseButton,
      @NonNull ConstraintLayout portraitControllerLayout,
      @NonNull LinearLayout portraitControllerUi, @NonNull TextView portraitCurrentTime,
      @NonNull TextView portraitDurationTime, @NonNull ImageButton portraitForwardSkip10Button,
      @NonNull ImageButton portraitForwardSkip60Button, @NonNull ImageButton portraitFullButton,
      @NonNull LinearLayout portraitLinearLayout, @NonNull ImageView portraitLiveImg,
      @NonNull TextView portraitNullText, @NonNull ImageButton portraitPipButton,
      @NonNull ImageButton portraitPlayButton, @NonNull SeekBar portraitPlaySeekbar,
      @NonNull ImageButton portraitPlaySpeedSetting, @NonNull ProgressBar progressBar,
      @NonNull FrameLayout valsaFen) {
    this.rootView = rootView;
    this.backSkip10Button = backSkip10Button;
    this.backSkip30Button = backSkip30Button;
    this.backSkip60Button = backSkip60Button;
    this.buttonBackGround = buttonBackGround;
    this.castBtn = castBtn;
    this.closeButton = closeButton;
    this.controllerBackGround = controllerBackGround;
    this.controllerBase = controllerBase;
    this.controllerLayout = controllerLayout;
    this.controllerUi = controllerUi;
    this.currentTime = currentTime;
    this.durationTime = durationTime;
    this.errorView = errorView;
    this.forwardSkip10Button = forwardSkip10Button;
    this.forwardSkip30Button = forwardSkip30Button;
    this.forwardSkip60Button = forwardSkip60Button;
    this.frameLayout = frameLayout;
    this.fullButton = fullButton;
    this.linearLayout = linearLayout;
    this.liveImg = liveImg;
    this.nullText = nullText;
    this.pipButton = pipButton;
    this.playButton = playButton;
    this.playSeekbar = playSeekbar;
    this.playSpeedSetting = playSpeedSetting;
    this.playerClickableOverlay = playerClickableOverlay;
    this.portraitBackSkip10Button = portraitBackSkip10Button;
    this.portraitBackSkip60Button = portraitBackSkip60Button;
    this.portraitCastBtn = portraitCastBtn;
    this.portraitCloseButton = portraitCloseButton;
    this.portraitControllerLayout = portraitControllerLayout;
    this.portraitControllerUi = portraitControllerUi;
    this.portraitCurrentTime = portraitCurrentTime;
    this.portraitDurationTime = portraitDurationTime;
    this.portraitForwardSkip10Button = portraitForwardSkip10Button;
    this.portraitForwardSkip60Button = portraitForwardSkip60Button;
    this.portraitFullButton = portraitFullButton;
    this.portraitLinearLayout = portraitLinearLayout;
    this.portraitLiveImg = portraitLiveImg;
    this.portraitNullText = portraitNullText;
    this.portraitPipButton = portraitPipButton;
    this.portraitPlayButton = portraitPlayButton;
    this.portraitPlaySeekbar = portraitPlaySeekbar;
    this.portraitPlaySpeedSetting = portraitPlaySpeedSetting;
    this.progressBar = progressBar;
    this.valsaFen = valsaFen;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same FrameLayout that bind also stored in frameLayout.
    return rootView;
  }

  @NonNull
  public static Prg002Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached; the caller adds it to a hierarchy itself, for example through setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Prg002Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here: with true, inflate would return parent instead of the
    // layout's own root, and bind needs that root. The parent, when given, still supplies layout
    // params for the root.
    View root = inflater.inflate(R.layout.prg002, parent, false);
    // attachToParent true needs a non-null parent, since addView is then called on it; with parent
    // null the call throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a view is missing, the exception is thrown while root is
    // already a child of parent.
    return bind(root);
  }

  /**
   * Accepts any root whose tree holds these ids, not only one made by inflate. Lookups run in the
   * fixed order below, and that order decides which id is reported when several are missing.
   */
  @NonNull
  public static Prg002Binding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still in "id".
    int id;
    // Example: if back_skip_10_button is found but back_skip_30_button is not, the block ends with
    // id equal to R.id.back_skip_30_button, and none of the later lookups run, even if their views
    // are also absent.
    missingId: {
      id = R.id.back_skip_10_button;
      // findChildViewById searches the root's descendants but never the root itself, and returns
      // the first match its search reaches, so a duplicate id binds only one view. Its result is
      // generic, so a view of the wrong class under this id throws ClassCastException at the
      // assignment rather than counting as missing.
      ImageButton backSkip10Button = ViewBindings.findChildViewById(rootView, id);
      if (backSkip10Button == null) {
        break missingId;
      }

      id = R.id.back_skip_30_button;
      ImageButton backSkip30Button = ViewBindings.findChildViewById(rootView, id);
      if (backSkip30Button == null) {
        break missingId;
      }

      id = R.id.back_skip_60_button;
      ImageButton backSkip60Button = ViewBindings.findChildViewById(rootView, id);
      if (backSkip60Button == null) {
        break missingId;
      }

      id = R.id.button_back_ground;
      View buttonBackGround = ViewBindings.findChildViewById(rootView, id);
      if (buttonBackGround == null) {
        break missingId;
      }

      id = R.id.cast_btn;
      // Kept as a plain View because only CastButtonBinding.bind uses it, to build the nested
      // binding stored in castBtn.
      View castBtn = ViewBindings.findChildViewById(rootView, id);
      if (castBtn == null) {
        break missingId;
      }
      // The nested bind runs at once, before the remaining ids are checked, so anything it throws
      // surfaces ahead of any later missing view in this method.
      CastButtonBinding binding_castBtn = CastButtonBinding.bind(castBtn);

      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.controller_back_ground;
      View controllerBackGround = ViewBindings.findChildViewById(rootView, id);
      if (controllerBackGround == null) {
        break missingId;
      }

      id = R.id.controller_base;
      FrameLayout controllerBase = ViewBindings.findChildViewById(rootView, id);
      if (controllerBase == null) {
        break missingId;
      }

      id = R.id.controller_layout;
      // The view under controller_layout must be an androidx ConstraintLayout or a subclass; any
      // other layout class throws ClassCastException here.
      ConstraintLayout controllerLayout = ViewBindings.findChildViewById(rootView, id);
      if (controllerLayout == null) {
        break missingId;
      }

      id = R.id.controller_ui;
      LinearLayout controllerUi = ViewBindings.findChildViewById(rootView, id);
      if (controllerUi == null) {
        break missingId;
      }

      id = R.id.current_time;
      TextView currentTime = ViewBindings.findChildViewById(rootView, id);
      if (currentTime == null) {
        break missingId;
      }

      id = R.id.duration_time;
      TextView durationTime = ViewBindings.findChildViewById(rootView, id);
      if (durationTime == null) {
        break missingId;
      }

      id = R.id.error_view;
      View errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.forward_skip_10_button;
      ImageButton forwardSkip10Button = ViewBindings.findChildViewById(rootView, id);
      if (forwardSkip10Button == null) {
        break missingId;
      }

      id = R.id.forward_skip_30_button;
      ImageButton forwardSkip30Button = ViewBindings.findChildViewById(rootView, id);
      if (forwardSkip30Button == null) {
        break missingId;
      }

      id = R.id.forward_skip_60_button;
      ImageButton forwardSkip60Button = ViewBindings.findChildViewById(rootView, id);
      if (forwardSkip60Button == null) {
        break missingId;
      }

      // No lookup for this field: findChildViewById skips the root, so the root itself is cast and
      // reused. The cast runs after the sixteen lookups above, so a non-FrameLayout root throws
      // ClassCastException only once those views have been found.
      FrameLayout frameLayout = (FrameLayout) rootView;

      id = R.id.full_button;
      ImageButton fullButton = ViewBindings.findChildViewById(rootView, id);
      if (fullButton == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.live_img;
      ImageView liveImg = ViewBindings.findChildViewById(rootView, id);
      if (liveImg == null) {
        break missingId;
      }

      id = R.id.nullText;
      TextView nullText = ViewBindings.findChildViewById(rootView, id);
      if (nullText == null) {
        break missingId;
      }

      id = R.id.pip_button;
      ImageButton pipButton = ViewBindings.findChildViewById(rootView, id);
      if (pipButton == null) {
        break missingId;
      }

      id = R.id.play_button;
      ImageButton playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.play_seekbar;
      // A plain ProgressBar under play_seekbar fails this cast even though SeekBar extends
      // ProgressBar, because the assignment needs the subclass.
      SeekBar playSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (playSeekbar == null) {
        break missingId;
      }

      id = R.id.play_speed_setting;
      ImageButton playSpeedSetting = ViewBindings.findChildViewById(rootView, id);
      if (playSpeedSetting == null) {
        break missingId;
      }

      id = R.id.playerClickableOverlay;
      FrameLayout playerClickableOverlay = ViewBindings.findChildViewById(rootView, id);
      if (playerClickableOverlay == null) {
        break missingId;
      }

      // The portrait ids are required just like the plain ones, so bind fails unless the layout
      // defines both sets.
      id = R.id.portrait_back_skip_10_button;
      ImageButton portraitBackSkip10Button = ViewBindings.findChildViewById(rootView, id);
      if (portraitBackSkip10Button == null) {
        break missingId;
      }

      id = R.id.portrait_back_skip_60_button;
      ImageButton portraitBackSkip60Button = ViewBindings.findChildViewById(rootView, id);
      if (portraitBackSkip60Button == null) {
        break missingId;
      }

      id = R.id.portrait_cast_btn;
      View portraitCastBtn = ViewBindings.findChildViewById(rootView, id);
      if (portraitCastBtn == null) {
        break missingId;
      }
      // Second nested binding, independent of binding_castBtn; it too is built before the
      // remaining portrait ids are checked.
      CastButtonBinding binding_portraitCastBtn = CastButtonBinding.bind(portraitCastBtn);

      id = R.id.portrait_close_button;
      ImageButton portraitCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (portraitCloseButton == null) {
        break missingId;
      }

      id = R.id.portrait_controller_layout;
      ConstraintLayout portraitControllerLayout = ViewBindings.findChildViewById(rootView, id);
      if (portraitControllerLayout == null) {
        break missingId;
      }

      id = R.id.portrait_controller_ui;
      LinearLayout portraitControllerUi = ViewBindings.findChildViewById(rootView, id);
      if (portraitControllerUi == null) {
        break missingId;
      }

      id = R.id.portrait_currentTime;
      TextView portraitCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (portraitCurrentTime == null) {
        break missingId;
      }

      id = R.id.portrait_durationTime;
      TextView portraitDurationTime = ViewBindings.findChildViewById(rootView, id);
      if (portraitDurationTime == null) {
        break missingId;
      }

      id = R.id.portrait_forward_skip_10_button;
      ImageButton portraitForwardSkip10Button = ViewBindings.findChildViewById(rootView, id);
      if (portraitForwardSkip10Button == null) {
        break missingId;
      }

      id = R.id.portrait_forward_skip_60_button;
      ImageButton portraitForwardSkip60Button = ViewBindings.findChildViewById(rootView, id);
      if (portraitForwardSkip60Button == null) {
        break missingId;
      }

      id = R.id.portrait_full_button;
      ImageButton portraitFullButton = ViewBindings.findChildViewById(rootView, id);
      if (portraitFullButton == null) {
        break missingId;
      }

      id = R.id.portrait_linearLayout;
      LinearLayout portraitLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (portraitLinearLayout == null) {
        break missingId;
      }

      id = R.id.portrait_live_img;
      ImageView portraitLiveImg = ViewBindings.findChildViewById(rootView, id);
      if (portraitLiveImg == null) {
        break missingId;
      }

      id = R.id.portrait_nullText;
      TextView portraitNullText = ViewBindings.findChildViewById(rootView, id);
      if (portraitNullText == null) {
        break missingId;
      }

      id = R.id.portrait_pip_button;
      ImageButton portraitPipButton = ViewBindings.findChildViewById(rootView, id);
      if (portraitPipButton == null) {
        break missingId;
      }

      id = R.id.portrait_play_button;
      ImageButton portraitPlayButton = ViewBindings.findChildViewById(rootView, id);
      if (portraitPlayButton == null) {
        break missingId;
      }

      id = R.id.portrait_play_seekbar;
      SeekBar portraitPlaySeekbar = ViewBindings.findChildViewById(rootView, id);
      if (portraitPlaySeekbar == null) {
        break missingId;
      }

      id = R.id.portrait_play_speed_setting;
      ImageButton portraitPlaySpeedSetting = ViewBindings.findChildViewById(rootView, id);
      if (portraitPlaySpeedSetting == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // Typed as ProgressBar, so a SeekBar under this id would still be accepted, since SeekBar is
      // a subclass.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.valsaFen;
      FrameLayout valsaFen = ViewBindings.findChildViewById(rootView, id);
      if (valsaFen == null) {
        break missingId;
      }

      // Reached only when all 45 lookups found a view. The root is passed twice, as rootView and
      // as frameLayout, making 47 constructor arguments.
      return new Prg002Binding((FrameLayout) rootView, backSkip10Button, backSkip30Button,
          backSkip60Button, buttonBackGround, binding_castBtn, closeButton, controllerBackGround,
          controllerBase, controllerLayout, controllerUi, currentTime, durationTime, errorView,
          forwardSkip10Button, forwardSkip30Button, forwardSkip60Button, frameLayout, fullButton,
          linearLayout, liveImg, nullText, pipButton, playButton, playSeekbar, playSpeedSetting,
          playerClickableOverlay, portraitBackSkip10Button, portraitBackSkip60Button,
          binding_portraitCastBtn, portraitCloseButton, portraitControllerLayout,
          portraitControllerUi, portraitCurrentTime, portraitDurationTime,
          portraitForwardSkip10Button, portraitForwardSkip60Button, portraitFullButton,
          portraitLinearLayout, portraitLiveImg, portraitNullText, portraitPipButton,
          portraitPlayButton, portraitPlaySeekbar, portraitPlaySpeedSetting, progressBar,
          valsaFen);
    }
    // getResourceName gives the full name in the form package:id/entry. For example, it ends in
    // id/valsaFen when only the last lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only by leaving the labeled block through break, since the success path returns
    // inside it. The message is the fixed prefix joined directly to the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
