/*
 * Inflates the prg003 layout and gives its caller typed, final references to the views in it, so
 * code can use fields instead of repeated id lookups. Both inflate overloads build the view tree
 * and then call bind. bind looks up each required descendant by id in a fixed order and passes the
 * results to the private constructor, which only stores them. A failed lookup stops bind at the
 * first absent id and throws a NullPointerException naming that id, so a binding object is never
 * created with a null field. Two included sections are wrapped in their own binding classes rather
 * than kept as raw views.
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
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;

import jp.co.talrotia.R;

/**
 * Holds one public final field per bound view, each assigned exactly once in the private
 * constructor. A binding is therefore a fixed record of the views bind found; if code later
 * removes or replaces views in the tree, these fields still point at the original objects.
 */
public final class Prg003Binding implements ViewBinding {
  /**
   * Kept private so callers reach the root only through getRoot(). bind passes the same rootView
   * for this parameter and for main, so both fields refer to one object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Skip buttons come in two sets. This unprefixed set has 10, 30 and 60 variants in each
   * direction, while the portrait-prefixed set further down has only 10 and 60. Each button is a
   * separate view found by its own id.
   */
  @NonNull
  public final ImageButton backSkip10Button;

  @NonNull
  public final ImageButton backSkip30Button;

  @NonNull
  public final ImageButton backSkip60Button;

  @NonNull
  public final ImageView bookmarkDropDownUp;

  @NonNull
  public final ConstraintLayout bookmarkLayout;

  /**
   * Only the RecyclerView reference is held here. This class never sets an adapter or a layout
   * manager, so the code that uses the binding must attach them before the list shows anything.
   */
  @NonNull
  public final RecyclerView bookmarkRecyclerview;

  @NonNull
  public final TextView bookmarkTitle;

  @NonNull
  public final ConstraintLayout bookmarkTitleLayout;

  /**
   * Typed as plain View because bind assigns its lookup to View, so any view class with this id is
   * accepted. buttonBackGround, controllerBackGround, errorView and both chapter-skip border
   * fields are held the same way.
   */
  @NonNull
  public final View bookmarkTitleLine;

  @NonNull
  public final View buttonBackGround;

  /**
   * Not a view but a nested binding, built from the view with id cast_btn. Reach that included
   * section's root and children through this object rather than by fresh lookups.
   */
  @NonNull
  public final CastButtonBinding castBtn;

  @NonNull
  public final ImageButton collapseButton;

  @NonNull
  public final ImageView contentExpend;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final View controllerBackGround;

  /**
   * The controller views are held as independent fields even when one sits inside another in the
   * layout. Hiding a container here also hides its children on screen, but it changes none of the
   * references.
   */
  @NonNull
  public final FrameLayout controllerBase;

  @NonNull
  public final ConstraintLayout controllerUi;

  /**
   * Found by the camel-case id currentTime, while the portrait counterpart uses
   * portrait_currentTime. Renaming either id in the layout requires changing the matching constant
   * used in bind.
   */
  @NonNull
  public final TextView currentTime;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final LinearLayout dateTextArea;

  @NonNull
  public final ConstraintLayout descriptionLayout;

  @NonNull
  public final TextView durationTime;

  /**
   * Like every field, this view must exist in the layout even if it is only shown in some states.
   * bind rejects the whole layout if the id is absent, regardless of visibility.
   */
  @NonNull
  public final View errorView;

  /**
   * These five floating chapter-skip fields (area, background, bookmark list, border, title) have
   * a parallel modal group further down with the same shape. Each group is found by its own ids,
   * so the two never share view instances.
   */
  @NonNull
  public final ConstraintLayout floatingChapterSkipArea;

  @NonNull
  public final ImageView floatingChapterSkipBg;

  @NonNull
  public final RecyclerView floatingChapterSkipBookmarks;

  @NonNull
  public final View floatingChapterSkipBorder;

  @NonNull
  public final TextView floatingChapterSkipTitle;

  @NonNull
  public final ImageButton forwardSkip10Button;

  @NonNull
  public final ImageButton forwardSkip30Button;

  @NonNull
  public final ImageButton forwardSkip60Button;

  /**
   * A nested binding built from the view with id header, like castBtn. The raw include view itself
   * is not kept as a field.
   */
  @NonNull
  public final HeaderForPlayerBinding header;

  @NonNull
  public final LinearLayout headerAreaLayout;

  @NonNull
  public final ImageView info1LabelFree;

  /**
   * A FlexboxLayout from the Google flexbox library, holding the info1 label images. The info2
   * fields repeat the same pattern of free, live and member-free images plus their container.
   */
  @NonNull
  public final FlexboxLayout info1LabelLayout;

  @NonNull
  public final ImageView info1LabelLive;

  @NonNull
  public final ImageView info1LabelMemberFree;

  @NonNull
  public final ImageView info2LabelFree;

  @NonNull
  public final FlexboxLayout info2LabelLayout;

  @NonNull
  public final ImageView info2LabelLive;

  @NonNull
  public final ImageView info2LabelMemberFree;

  @NonNull
  public final ImageView infoPlayBtn;

  @NonNull
  public final ImageButton landscapeCloseButton;

  /**
   * A ConstraintLayout Barrier is a layout helper that places itself at the outer edge of the
   * views it references and draws nothing. bind still requires it to be present like any other
   * view.
   */
  @NonNull
  public final Barrier landscapeControllerUpperBarrier;

  @NonNull
  public final ConstraintLayout landscapeControllerUpperLeft;

  /**
   * Typed as ConstraintLayout even though its name reads like a button. Click handling therefore
   * attaches to the whole container, not to a Button subclass.
   */
  @NonNull
  public final ConstraintLayout leaderButton;

  @NonNull
  public final TextView licenseBtn;

  @NonNull
  public final LinearLayout linkLayout;

  @NonNull
  public final ImageView liveImg;

  @NonNull
  public final LinearLayout liveProgramsLayout;

  @NonNull
  public final RecyclerView liveProgramsRecyclerview;

  @NonNull
  public final ImageView liveProgramsRightButton;

  @NonNull
  public final TextView liveProgramsTitle;

  @NonNull
  public final ConstraintLayout liveProgramsTitleLayout;

  /**
   * Not found by id: bind casts the root view itself into this field. It is the same object
   * getRoot() returns.
   */
  @NonNull
  public final ConstraintLayout main;

  /**
   * A second Barrier. Because it is a ConstraintLayout helper, moving it out of its
   * ConstraintLayout parent in the layout would break the constraints that depend on it, though
   * not the lookup.
   */
  @NonNull
  public final Barrier mediaAreaBarrier;

  @NonNull
  public final FrameLayout mediaInfoLayout;

  /**
   * The modal counterpart of the floating chapter-skip group above. It is looked up with ids that
   * carry the modal_ prefix, so both groups must exist in the same layout.
   */
  @NonNull
  public final ConstraintLayout modalFloatingChapterSkipArea;

  @NonNull
  public final ImageView modalFloatingChapterSkipBg;

  @NonNull
  public final RecyclerView modalFloatingChapterSkipBookmarks;

  @NonNull
  public final View modalFloatingChapterSkipBorder;

  @NonNull
  public final TextView modalFloatingChapterSkipTitle;

  /**
   * The landscape and non-landscape no-license groups each hold a container, a money image, a
   * registartion container and two title images. Every one of these views is required by bind,
   * whichever orientation is showing.
   */
  @NonNull
  public final ConstraintLayout noLicenseLandscapeLayout;

  @NonNull
  public final ImageView noLicenseLandscapeMoney;

  @NonNull
  public final ConstraintLayout noLicenseLandscapeRegistartionBtn;

  @NonNull
  public final ImageView noLicenseLandscapeSubTitle;

  @NonNull
  public final ImageView noLicenseLandscapeTitle;

  @NonNull
  public final ConstraintLayout noLicenseLayout;

  @NonNull
  public final ImageView noLicenseMoney;

  @NonNull
  public final ConstraintLayout noLicenseRegistartionBtn;

  @NonNull
  public final ImageView noLicenseSubTitle;

  @NonNull
  public final ImageView noLicenseTitle;

  /**
   * Found by the id nullText. portraitNullText is a separate view with id portrait_nullText.
   */
  @NonNull
  public final TextView nullText;

  @NonNull
  public final ImageButton pipButton;

  @NonNull
  public final ImageButton playButton;

  /**
   * The landscape seek bar. portraitPlaySeekbar is a different SeekBar instance, and nothing in
   * this class links the two, so progress set on one does not appear on the other.
   */
  @NonNull
  public final SeekBar playSeekbar;

  @NonNull
  public final FrameLayout playerAreaLayout;

  @NonNull
  public final ImageButton playerChapterButton;

  /**
   * Found by the camel-case id playerClickableOverlay, unlike most ids here, which use
   * underscores.
   */
  @NonNull
  public final FrameLayout playerClickableOverlay;

  @NonNull
  public final ImageView playerThumbnail;

  @NonNull
  public final TextView playerThumbnailSubText;

  @NonNull
  public final TextView playerThumbnailText;

  @NonNull
  public final TextView playerThumbnailTextCenter;

  /**
   * Starts the portrait control set. It mirrors part of the unprefixed set, with its own play
   * button, seek bar, times, skip buttons, settings button and picture-in-picture button, each
   * found by a portrait_ id.
   */
  @NonNull
  public final ImageButton portraitBackSkip10Button;

  @NonNull
  public final ImageButton portraitBackSkip60Button;

  @NonNull
  public final ConstraintLayout portraitControllerUi;

  @NonNull
  public final TextView portraitCurrentTime;

  @NonNull
  public final TextView portraitDurationTime;

  @NonNull
  public final ImageButton portraitExpandButton;

  @NonNull
  public final ImageButton portraitForwardSkip10Button;

  @NonNull
  public final ImageButton portraitForwardSkip60Button;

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
  public final ImageButton portraitSettingsButton;

  /**
   * The programgroups fields (container, list, right arrow image, title, title container) follow
   * the same shape as the livePrograms fields above. Each has its own ids.
   */
  @NonNull
  public final LinearLayout programgroupsLayout;

  @NonNull
  public final RecyclerView programgroupsRecyclerview;

  @NonNull
  public final ImageView programgroupsRightButton;

  @NonNull
  public final TextView programgroupsTitle;

  @NonNull
  public final ConstraintLayout programgroupsTitleLayout;

  /**
   * Holds the view with id progress_bar.
   */
  @NonNull
  public final ProgressBar progressBar;

  /**
   * The field is progressBar1 while its id is progressBar. The field named progressBar holds the
   * view with id progress_bar, so mixing up the two names swaps the views.
   */
  @NonNull
  public final ProgressBar progressBar1;

  /**
   * A SwipeRefreshLayout. Its refresh listener and indicator state are left to the code using the
   * binding, since this class only stores the reference.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final NestedScrollView scrollview;

  @NonNull
  public final ImageButton settingsButton;

  /**
   * A container plus two image buttons for choosing a start position, labeled live and zero by
   * their ids. All three are required lookups.
   */
  @NonNull
  public final ConstraintLayout startPositionMenuArea;

  @NonNull
  public final ImageButton startPositionMenuLive;

  @NonNull
  public final ImageButton startPositionMenuZero;

  /**
   * Held as a FrameLayout found by the id valsaFen. Like every other field, it must be present or
   * bind throws.
   */
  @NonNull
  public final FrameLayout valsaFen;

  @NonNull
  public final LinearLayout thumbnailShadow;

  @NonNull
  public final ConstraintLayout thumbnailTextLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout titleAreaLayout;

  /**
   * The undelivered group: a container, a refresh image button and a title image, found by the
   * last three lookups in bind.
   */
  @NonNull
  public final ConstraintLayout undeliveredArea;

  @NonNull
  public final ImageButton undeliveredRefresh;

  @NonNull
  public final ImageView undeliveredTitleImage;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * The constructor itself stores its arguments without checking them. The argument order must
   * match the call in bind exactly: many parameters share a type, such as the many ImageView and
   * ConstraintLayout parameters, so a swap would still compile while binding the wrong views.
   */
  private Prg003Binding(@NonNull ConstraintLayout rootView, @NonNull ImageButton backSkip10Button,
      @NonNull ImageButton backSkip30Button, @NonNull ImageButton backSkip60Button,
      @NonNull ImageView bookmarkDropDownUp, @NonNull ConstraintLayout bookmarkLayout,
      @NonNull RecyclerView bookmarkRecyclerview, @NonNull TextView bookmarkTitle,
      @NonNull ConstraintLayout bookmarkTitleLayout, @NonNull View bookmarkTitleLine,
      @NonNull View buttonBackGround, @NonNull CastButtonBinding castBtn,
      @NonNull ImageButton collapseButton, @NonNull ImageView contentExpend,
      @NonNull TextView contentText, @NonNull View controllerBackGround,
      @NonNull FrameLayout controllerBase, @NonNull ConstraintLayout controllerUi,
      @NonNull TextView currentTime, @NonNull TextView dateText,
      @NonNull LinearLayout dateTextArea, @NonNull ConstraintLayout descriptionLayout,
      @NonNull TextView durationTime, @NonNull View errorView,
      @NonNull ConstraintLayout floatingChapterSkipArea,
      @NonNull ImageView floatingChapterSkipBg,
      @NonNull RecyclerView floatingChapterSkipBookmarks,
      @NonNull View floatingChapterSkipBorder, @NonNull TextView floatingChapterSkipTitle,
      @NonNull ImageButton forwardSkip10Button, @NonNull ImageButton forwardSkip30Button,
      @NonNull ImageButton forwardSkip60Button, @NonNull HeaderForPlayerBinding header,
      @NonNull LinearLayout headerAreaLayout, @NonNull ImageView info1LabelFree,
      @NonNull FlexboxLayout info1LabelLayout, @NonNull ImageView info1LabelLive,
      @NonNull ImageView info1LabelMemberFree, @NonNull ImageView info2LabelFree,
      @NonNull FlexboxLayout info2LabelLayout, @NonNull ImageView info2LabelLive,
      @NonNull ImageView info2LabelMemberFree, @NonNull ImageView infoPlayBtn,
      @NonNull ImageButton landscapeCloseButton,
      @NonNull Barrier landscapeControllerUpperBarrier,
      @NonNull ConstraintLayout landscapeControllerUpperLeft,
      @NonNull ConstraintLayout leaderButton, @NonNull TextView licenseBtn,
      @NonNull LinearLayout linkLayout, @NonNull ImageView liveImg,
      @NonNull LinearLayout liveProgramsLayout, @NonNull RecyclerView liveProgramsRecyclerview,
      @NonNull ImageView liveProgramsRightButton, @NonNull TextView liveProgramsTitle,
      @NonNull ConstraintLayout liveProgramsTitleLayout, @NonNull ConstraintLayout main,
      @NonNull Barrier mediaAreaBarrier, @NonNull FrameLayout mediaInfoLayout,
      @NonNull ConstraintLayout modalFloatingChapterSkipArea,
      @NonNull ImageView modalFloatingChapterSkipBg,
      @NonNull RecyclerView modalFloatingChapterSkipBookmarks,
      @NonNull View modalFloatingChapterSkipBorder,
      @NonNull TextView modalFloatingChapterSkipTitle,
      @NonNull ConstraintLayout noLicenseLandscapeLayout,
      @NonNull ImageView noLicenseLandscapeMoney,
      @NonNull ConstraintLayout noLicenseLandscapeRegistartionBtn,
      @NonNull ImageView noLicenseLandscapeSubTitle,
      @NonNull ImageView noLicenseLandscapeTitle,
      @NonNull ConstraintLayout noLicenseLayout,
      @NonNull ImageView noLicenseMoney, @NonNull ConstraintLayout noLicenseRegistartionBtn,
      @NonNull ImageView noLicenseSubTitle, @NonNull ImageView noLicenseTitle,
      @NonNull TextView nullText, @NonNull ImageButton pipButton,
      @NonNull ImageButton playButton, @NonNull SeekBar playSeekbar,
      @NonNull FrameLayout playerAreaLayout, @NonNull ImageButton playerChapterButton,
      @NonNull FrameLayout playerClickableOverlay, @NonNull ImageView playerThumbnail,
      @NonNull TextView playerThumbnailSubText, @NonNull TextView playerThumbnailText,
      @NonNull TextView playerThumbnailTextCenter,
      @NonNull ImageButton portraitBackSkip10Button,
      @NonNull ImageButton portraitBackSkip60Button,
      @NonNull ConstraintLayout portraitControllerUi, @NonNull TextView portraitCurrentTime,
      @NonNull TextView portraitDurationTime, @NonNull ImageButton portraitExpandButton,
      @NonNull ImageButton portraitForwardSkip10Button,
      @NonNull ImageButton portraitForwardSkip60Button, @NonNull ImageView portraitLiveImg,
      @NonNull TextView portraitNullText, @NonNull ImageButton portraitPipButton,
      @NonNull ImageButton portraitPlayButton, @NonNull SeekBar portraitPlaySeekbar,
      @NonNull ImageButton portraitSettingsButton, @NonNull LinearLayout programgroupsLayout,
      @NonNull RecyclerView programgroupsRecyclerview,
      @NonNull ImageView programgroupsRightButton, @NonNull TextView programgroupsTitle,
      @NonNull ConstraintLayout programgroupsTitleLayout, @NonNull ProgressBar progressBar,
      @NonNull ProgressBar progressBar1, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull NestedScrollView scrollview, @NonNull ImageButton settingsButton,
      @NonNull ConstraintLayout startPositionMenuArea,
      @NonNull ImageButton startPositionMenuLive,
      @NonNull ImageButton startPositionMenuZero, @NonNull FrameLayout valsaFen,
      @NonNull LinearLayout thumbnailShadow, @NonNull ConstraintLayout thumbnailTextLayout,
      @NonNull TextView title, @NonNull LinearLayout titleAreaLayout,
      @NonNull ConstraintLayout undeliveredArea, @NonNull ImageButton undeliveredRefresh,
      @NonNull ImageView undeliveredTitleImage) {
    // Stored once and read back only by getRoot().
    this.rootView = rootView;
    this.backSkip10Button = backSkip10Button;
    this.backSkip30Button = backSkip30Button;
    this.backSkip60Button = backSkip60Button;
    this.bookmarkDropDownUp = bookmarkDropDownUp;
    this.bookmarkLayout = bookmarkLayout;
    this.bookmarkRecyclerview = bookmarkRecyclerview;
    this.bookmarkTitle = bookmarkTitle;
    this.bookmarkTitleLayout = bookmarkTitleLayout;
    this.bookmarkTitleLine = bookmarkTitleLine;
    this.buttonBackGround = buttonBackGround;
    // Stores the nested binding, not the raw include view that bind located.
    this.castBtn = castBtn;
    this.collapseButton = collapseButton;
    this.contentExpend = contentExpend;
    this.contentText = contentText;
    this.controllerBackGround = controllerBackGround;
    this.controllerBase = controllerBase;
    this.controllerUi = controllerUi;
    this.currentTime = currentTime;
    this.dateText = dateText;
    this.dateTextArea = dateTextArea;
    this.descriptionLayout = descriptionLayout;
    this.durationTime = durationTime;
    this.errorView = errorView;
    this.floatingChapterSkipArea = floatingChapterSkipArea;
    this.floatingChapterSkipBg = floatingChapterSkipBg;
    this.floatingChapterSkipBookmarks = floatingChapterSkipBookmarks;
    this.floatingChapterSkipBorder = floatingChapterSkipBorder;
    this.floatingChapterSkipTitle = floatingChapterSkipTitle;
    this.forwardSkip10Button = forwardSkip10Button;
    this.forwardSkip30Button = forwardSkip30Button;
    this.forwardSkip60Button = forwardSkip60Button;
    // Like castBtn, this receives the nested binding object built in bind.
    this.header = header;
    this.headerAreaLayout = headerAreaLayout;
    this.info1LabelFree = info1LabelFree;
    this.info1LabelLayout = info1LabelLayout;
    this.info1LabelLive = info1LabelLive;
    this.info1LabelMemberFree = info1LabelMemberFree;
    this.info2LabelFree = info2LabelFree;
    this.info2LabelLayout = info2LabelLayout;
    this.info2LabelLive = info2LabelLive;
    this.info2LabelMemberFree = info2LabelMemberFree;
    this.infoPlayBtn = infoPlayBtn;
    this.landscapeCloseButton = landscapeCloseButton;
    this.landscapeControllerUpperBarrier = landscapeControllerUpperBarrier;
    this.landscapeControllerUpperLeft = landscapeControllerUpperLeft;
    this.leaderButton = leaderButton;
    this.licenseBtn = licenseBtn;
    this.linkLayout = linkLayout;
    this.liveImg = liveImg;
    this.liveProgramsLayout = liveProgramsLayout;
    this.liveProgramsRecyclerview = liveProgramsRecyclerview;
    this.liveProgramsRightButton = liveProgramsRightButton;
    this.liveProgramsTitle = liveProgramsTitle;
    this.liveProgramsTitleLayout = liveProgramsTitleLayout;
    // Receives the same object as rootView, because bind passes the root cast to ConstraintLayout
    // for both.
    this.main = main;
    this.mediaAreaBarrier = mediaAreaBarrier;
    this.mediaInfoLayout = mediaInfoLayout;
    this.modalFloatingChapterSkipArea = modalFloatingChapterSkipArea;
    this.modalFloatingChapterSkipBg = modalFloatingChapterSkipBg;
    this.modalFloatingChapterSkipBookmarks = modalFloatingChapterSkipBookmarks;
    this.modalFloatingChapterSkipBorder = modalFloatingChapterSkipBorder;
    this.modalFloatingChapterSkipTitle = modalFloatingChapterSkipTitle;
    this.noLicenseLandscapeLayout = noLicenseLandscapeLayout;
    this.noLicenseLandscapeMoney = noLicenseLandscapeMoney;
    this.noLicenseLandscapeRegistartionBtn = noLicenseLandscapeRegistartionBtn;
    this.noLicenseLandscapeSubTitle = noLicenseLandscapeSubTitle;
    this.noLicenseLandscapeTitle = noLicenseLandscapeTitle;
    this.noLicenseLayout = noLicenseLayout;
    this.noLicenseMoney = noLicenseMoney;
    this.noLicenseRegistartionBtn = noLicenseRegistartionBtn;
    this.noLicenseSubTitle = noLicenseSubTitle;
    this.noLicenseTitle = noLicenseTitle;
    this.nullText = nullText;
    this.pipButton = pipButton;
    this.playButton = playButton;
    this.playSeekbar = playSeekbar;
    this.playerAreaLayout = playerAreaLayout;
    this.playerChapterButton = playerChapterButton;
    this.playerClickableOverlay = playerClickableOverlay;
    this.playerThumbnail = playerThumbnail;
    this.playerThumbnailSubText = playerThumbnailSubText;
    this.playerThumbnailText = playerThumbnailText;
    this.playerThumbnailTextCenter = playerThumbnailTextCenter;
    this.portraitBackSkip10Button = portraitBackSkip10Button;
    this.portraitBackSkip60Button = portraitBackSkip60Button;
    this.portraitControllerUi = portraitControllerUi;
    this.portraitCurrentTime = portraitCurrentTime;
    this.portraitDurationTime = portraitDurationTime;
    this.portraitExpandButton = portraitExpandButton;
    this.portraitForwardSkip10Button = portraitForwardSkip10Button;
    this.portraitForwardSkip60Button = portraitForwardSkip60Button;
    this.portraitLiveImg = portraitLiveImg;
    this.portraitNullText = portraitNullText;
    this.portraitPipButton = portraitPipButton;
    this.portraitPlayButton = portraitPlayButton;
    this.portraitPlaySeekbar = portraitPlaySeekbar;
    this.portraitSettingsButton = portraitSettingsButton;
    this.programgroupsLayout = programgroupsLayout;
    this.programgroupsRecyclerview = programgroupsRecyclerview;
    this.programgroupsRightButton = programgroupsRightButton;
    this.programgroupsTitle = programgroupsTitle;
    this.programgroupsTitleLayout = programgroupsTitleLayout;
    this.progressBar = progressBar;
    // Receives the view with id progressBar, as noted on the field declaration.
    this.progressBar1 = progressBar1;
    this.refreshLayout = refreshLayout;
    this.scrollview = scrollview;
    this.settingsButton = settingsButton;
    this.startPositionMenuArea = startPositionMenuArea;
    this.startPositionMenuLive = startPositionMenuLive;
    this.startPositionMenuZero = startPositionMenuZero;
    this.valsaFen = valsaFen;
    this.thumbnailShadow = thumbnailShadow;
    this.thumbnailTextLayout = thumbnailTextLayout;
    this.title = title;
    this.titleAreaLayout = titleAreaLayout;
    this.undeliveredArea = undeliveredArea;
    this.undeliveredRefresh = undeliveredRefresh;
    this.undeliveredTitleImage = undeliveredTitleImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the layout's top view, the one to pass to setContentView or to return from a
    // fragment's onCreateView. It is the same object on every call.
    return rootView;
  }

  @NonNull
  public static Prg003Binding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and attachToParent false. The root therefore gets no layout params from a
    // parent and stays detached, for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Prg003Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false as the attach flag. That way inflate returns the layout's own top view
    // rather than the parent, while the parent is still handed over so the inflater can build
    // layout params for the root from it.
    View root = inflater.inflate(R.layout.prg003, parent, false);
    // Attaching here instead of through the inflater keeps root pointing at the inflated view in
    // both cases. When attachToParent is true, the caller must supply a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, and the lookups search only the inflated subtree. The same
    // views are found whether or not the tree was added to parent.
    return bind(root);
  }

  /**
   * Works on any view tree, whether it was inflated here or by other code, as long as its top view
   * is a ConstraintLayout and it contains every id looked up below. Otherwise it throws, either a
   * NullPointerException for the first absent id or a ClassCastException when a view has an
   * unexpected class.
   */
  @NonNull
  public static Prg003Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this labeled block, with id still holding the id that
    // failed, and control goes straight to the error code after it. The label shares its name with
    // the String variable declared after the block; Java allows this because labels and variables
    // live in separate namespaces.
    missingId: {
      // Each step writes id first and then looks it up, so a break leaves id set to that exact
      // value. Example: if back_skip_10_button is absent, the block ends at this first check and
      // the exception names back_skip_10_button.
      id = R.id.back_skip_10_button;
      // findChildViewById is generic in its return type, so the assignment target picks the type.
      // If the layout gave this id a view of another class, the cast inserted at this assignment
      // would throw a ClassCastException instead of the missing-id exception.
      ImageButton backSkip10Button = ViewBindings.findChildViewById(rootView, id);
      // A null result means no descendant has this id, so the block is left at once. Later lookups
      // do not run, which means only the first absent id in this order is ever reported, even if
      // several are missing.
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

      id = R.id.bookmark_drop_down_up;
      ImageView bookmarkDropDownUp = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkDropDownUp == null) {
        break missingId;
      }

      id = R.id.bookmark_layout;
      ConstraintLayout bookmarkLayout = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkLayout == null) {
        break missingId;
      }

      id = R.id.bookmark_recyclerview;
      RecyclerView bookmarkRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkRecyclerview == null) {
        break missingId;
      }

      id = R.id.bookmark_title;
      TextView bookmarkTitle = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkTitle == null) {
        break missingId;
      }

      id = R.id.bookmark_title_layout;
      ConstraintLayout bookmarkTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkTitleLayout == null) {
        break missingId;
      }

      id = R.id.bookmark_title_line;
      // Assigned to plain View, so no narrower type check happens for this id; any view class
      // satisfies it.
      View bookmarkTitleLine = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkTitleLine == null) {
        break missingId;
      }

      id = R.id.button_back_ground;
      View buttonBackGround = ViewBindings.findChildViewById(rootView, id);
      if (buttonBackGround == null) {
        break missingId;
      }

      id = R.id.cast_btn;
      // The included section is found as a plain View and checked for null like any other lookup
      // before the nested binding is built from it.
      View castBtn = ViewBindings.findChildViewById(rootView, id);
      if (castBtn == null) {
        break missingId;
      }
      // Built right away, before the remaining lookups. If a later id is absent, this nested
      // binding has already been created but is discarded when the method throws.
      CastButtonBinding binding_castBtn = CastButtonBinding.bind(castBtn);

      id = R.id.collapse_button;
      ImageButton collapseButton = ViewBindings.findChildViewById(rootView, id);
      if (collapseButton == null) {
        break missingId;
      }

      id = R.id.content_expend;
      ImageView contentExpend = ViewBindings.findChildViewById(rootView, id);
      if (contentExpend == null) {
        break missingId;
      }

      id = R.id.content_text;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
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

      id = R.id.controller_ui;
      ConstraintLayout controllerUi = ViewBindings.findChildViewById(rootView, id);
      if (controllerUi == null) {
        break missingId;
      }

      // Uses the camel-case id currentTime. The portrait version is looked up separately, much
      // later, under portrait_currentTime.
      id = R.id.currentTime;
      TextView currentTime = ViewBindings.findChildViewById(rootView, id);
      if (currentTime == null) {
        break missingId;
      }

      id = R.id.date_text;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.date_text_area;
      LinearLayout dateTextArea = ViewBindings.findChildViewById(rootView, id);
      if (dateTextArea == null) {
        break missingId;
      }

      id = R.id.description_layout;
      ConstraintLayout descriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLayout == null) {
        break missingId;
      }

      id = R.id.durationTime;
      TextView durationTime = ViewBindings.findChildViewById(rootView, id);
      if (durationTime == null) {
        break missingId;
      }

      id = R.id.error_view;
      View errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      // The floating and modal chapter-skip groups use distinct ids, so each lookup here resolves
      // to a different view from its modal twin further down.
      id = R.id.floating_chapter_skip_area;
      ConstraintLayout floatingChapterSkipArea = ViewBindings.findChildViewById(rootView, id);
      if (floatingChapterSkipArea == null) {
        break missingId;
      }

      id = R.id.floating_chapter_skip_bg;
      ImageView floatingChapterSkipBg = ViewBindings.findChildViewById(rootView, id);
      if (floatingChapterSkipBg == null) {
        break missingId;
      }

      id = R.id.floating_chapter_skip_bookmarks;
      RecyclerView floatingChapterSkipBookmarks = ViewBindings.findChildViewById(rootView, id);
      if (floatingChapterSkipBookmarks == null) {
        break missingId;
      }

      id = R.id.floating_chapter_skip_border;
      View floatingChapterSkipBorder = ViewBindings.findChildViewById(rootView, id);
      if (floatingChapterSkipBorder == null) {
        break missingId;
      }

      id = R.id.floating_chapter_skip_title;
      TextView floatingChapterSkipTitle = ViewBindings.findChildViewById(rootView, id);
      if (floatingChapterSkipTitle == null) {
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

      id = R.id.header;
      // Same pattern as cast_btn: locate the include as a View, require it to be non-null, then
      // wrap it.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Also created before the remaining checks finish, so work done inside this nested bind is
      // not undone if a later lookup fails.
      HeaderForPlayerBinding binding_header = HeaderForPlayerBinding.bind(header);

      id = R.id.header_area_layout;
      LinearLayout headerAreaLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerAreaLayout == null) {
        break missingId;
      }

      id = R.id.info1_label_free;
      ImageView info1LabelFree = ViewBindings.findChildViewById(rootView, id);
      if (info1LabelFree == null) {
        break missingId;
      }

      id = R.id.info1_label_layout;
      FlexboxLayout info1LabelLayout = ViewBindings.findChildViewById(rootView, id);
      if (info1LabelLayout == null) {
        break missingId;
      }

      id = R.id.info1_label_live;
      ImageView info1LabelLive = ViewBindings.findChildViewById(rootView, id);
      if (info1LabelLive == null) {
        break missingId;
      }

      id = R.id.info1_label_member_free;
      ImageView info1LabelMemberFree = ViewBindings.findChildViewById(rootView, id);
      if (info1LabelMemberFree == null) {
        break missingId;
      }

      id = R.id.info2_label_free;
      ImageView info2LabelFree = ViewBindings.findChildViewById(rootView, id);
      if (info2LabelFree == null) {
        break missingId;
      }

      id = R.id.info2_label_layout;
      FlexboxLayout info2LabelLayout = ViewBindings.findChildViewById(rootView, id);
      if (info2LabelLayout == null) {
        break missingId;
      }

      id = R.id.info2_label_live;
      ImageView info2LabelLive = ViewBindings.findChildViewById(rootView, id);
      if (info2LabelLive == null) {
        break missingId;
      }

      id = R.id.info2_label_member_free;
      ImageView info2LabelMemberFree = ViewBindings.findChildViewById(rootView, id);
      if (info2LabelMemberFree == null) {
        break missingId;
      }

      id = R.id.info_play_btn;
      ImageView infoPlayBtn = ViewBindings.findChildViewById(rootView, id);
      if (infoPlayBtn == null) {
        break missingId;
      }

      id = R.id.landscape_close_button;
      ImageButton landscapeCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (landscapeCloseButton == null) {
        break missingId;
      }

      // A Barrier is still a View subclass, so it is found and null-checked the same way as
      // visible views.
      id = R.id.landscape_controller_upper_barrier;
      Barrier landscapeControllerUpperBarrier = ViewBindings.findChildViewById(rootView, id);
      if (landscapeControllerUpperBarrier == null) {
        break missingId;
      }

      id = R.id.landscape_controller_upper_left;
      ConstraintLayout landscapeControllerUpperLeft = ViewBindings.findChildViewById(rootView, id);
      if (landscapeControllerUpperLeft == null) {
        break missingId;
      }

      id = R.id.leader_button;
      ConstraintLayout leaderButton = ViewBindings.findChildViewById(rootView, id);
      if (leaderButton == null) {
        break missingId;
      }

      id = R.id.license_btn;
      TextView licenseBtn = ViewBindings.findChildViewById(rootView, id);
      if (licenseBtn == null) {
        break missingId;
      }

      id = R.id.link_layout;
      LinearLayout linkLayout = ViewBindings.findChildViewById(rootView, id);
      if (linkLayout == null) {
        break missingId;
      }

      id = R.id.live_img;
      ImageView liveImg = ViewBindings.findChildViewById(rootView, id);
      if (liveImg == null) {
        break missingId;
      }

      id = R.id.live_programs_layout;
      LinearLayout liveProgramsLayout = ViewBindings.findChildViewById(rootView, id);
      if (liveProgramsLayout == null) {
        break missingId;
      }

      id = R.id.live_programs_recyclerview;
      RecyclerView liveProgramsRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (liveProgramsRecyclerview == null) {
        break missingId;
      }

      id = R.id.live_programs_right_button;
      ImageView liveProgramsRightButton = ViewBindings.findChildViewById(rootView, id);
      if (liveProgramsRightButton == null) {
        break missingId;
      }

      id = R.id.live_programs_title;
      TextView liveProgramsTitle = ViewBindings.findChildViewById(rootView, id);
      if (liveProgramsTitle == null) {
        break missingId;
      }

      id = R.id.live_programs_title_layout;
      ConstraintLayout liveProgramsTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (liveProgramsTitleLayout == null) {
        break missingId;
      }

      // Not looked up. The root itself is taken as main, so a root that is not a ConstraintLayout
      // fails here with a ClassCastException, and only after every lookup above has already
      // passed.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.media_area_barrier;
      Barrier mediaAreaBarrier = ViewBindings.findChildViewById(rootView, id);
      if (mediaAreaBarrier == null) {
        break missingId;
      }

      id = R.id.media_info_layout;
      FrameLayout mediaInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (mediaInfoLayout == null) {
        break missingId;
      }

      id = R.id.modal_floating_chapter_skip_area;
      // The first of the modal group. These ids carry the modal_ prefix and are checked separately
      // from the floating group above.
      ConstraintLayout modalFloatingChapterSkipArea = ViewBindings.findChildViewById(rootView, id);
      if (modalFloatingChapterSkipArea == null) {
        break missingId;
      }

      id = R.id.modal_floating_chapter_skip_bg;
      ImageView modalFloatingChapterSkipBg = ViewBindings.findChildViewById(rootView, id);
      if (modalFloatingChapterSkipBg == null) {
        break missingId;
      }

      id = R.id.modal_floating_chapter_skip_bookmarks;
      RecyclerView modalFloatingChapterSkipBookmarks = ViewBindings.findChildViewById(rootView, id);
      if (modalFloatingChapterSkipBookmarks == null) {
        break missingId;
      }

      id = R.id.modal_floating_chapter_skip_border;
      View modalFloatingChapterSkipBorder = ViewBindings.findChildViewById(rootView, id);
      if (modalFloatingChapterSkipBorder == null) {
        break missingId;
      }

      id = R.id.modal_floating_chapter_skip_title;
      TextView modalFloatingChapterSkipTitle = ViewBindings.findChildViewById(rootView, id);
      if (modalFloatingChapterSkipTitle == null) {
        break missingId;
      }

      id = R.id.no_license_landscape_layout;
      ConstraintLayout noLicenseLandscapeLayout = ViewBindings.findChildViewById(rootView, id);
      if (noLicenseLandscapeLayout == null) {
        break missingId;
      }

      id = R.id.no_license_landscape_money;
      ImageView noLicenseLandscapeMoney = ViewBindings.findChildViewById(rootView, id);
      if (noLicenseLandscapeMoney == null) {
        break missingId;
      }

      id = R.id.no_license_landscape_registartion_btn;
      // The id spelling registartion must match the layout exactly. Correcting it in only one
      // place would make this lookup return null and throw.
      ConstraintLayout noLicenseLandscapeRegistartionBtn = ViewBindings.findChildViewById(rootView, id);
      if (noLicenseLandscapeRegistartionBtn == null) {
        break missingId;
      }

      id = R.id.no_license_landscape_sub_title;
      ImageView noLicenseLandscapeSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (noLicenseLandscapeSubTitle == null) {
        break missingId;
      }

      id = R.id.no_license_landscape_title;
      ImageView noLicenseLandscapeTitle = ViewBindings.findChildViewById(rootView, id);
      if (noLicenseLandscapeTitle == null) {
        break missingId;
      }

      id = R.id.no_license_layout;
      ConstraintLayout noLicenseLayout = ViewBindings.findChildViewById(rootView, id);
      if (noLicenseLayout == null) {
        break missingId;
      }

      id = R.id.no_license_money;
      ImageView noLicenseMoney = ViewBindings.findChildViewById(rootView, id);
      if (noLicenseMoney == null) {
        break missingId;
      }

      id = R.id.no_license_registartion_btn;
      ConstraintLayout noLicenseRegistartionBtn = ViewBindings.findChildViewById(rootView, id);
      if (noLicenseRegistartionBtn == null) {
        break missingId;
      }

      id = R.id.no_license_sub_title;
      ImageView noLicenseSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (noLicenseSubTitle == null) {
        break missingId;
      }

      id = R.id.no_license_title;
      ImageView noLicenseTitle = ViewBindings.findChildViewById(rootView, id);
      if (noLicenseTitle == null) {
        break missingId;
      }

      // Looks up the camel-case id nullText. portrait_nullText is checked separately further down.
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
      SeekBar playSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (playSeekbar == null) {
        break missingId;
      }

      id = R.id.player_area_layout;
      FrameLayout playerAreaLayout = ViewBindings.findChildViewById(rootView, id);
      if (playerAreaLayout == null) {
        break missingId;
      }

      id = R.id.player_chapter_button;
      ImageButton playerChapterButton = ViewBindings.findChildViewById(rootView, id);
      if (playerChapterButton == null) {
        break missingId;
      }

      id = R.id.playerClickableOverlay;
      FrameLayout playerClickableOverlay = ViewBindings.findChildViewById(rootView, id);
      if (playerClickableOverlay == null) {
        break missingId;
      }

      id = R.id.player_thumbnail;
      ImageView playerThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (playerThumbnail == null) {
        break missingId;
      }

      id = R.id.player_thumbnail_sub_text;
      TextView playerThumbnailSubText = ViewBindings.findChildViewById(rootView, id);
      if (playerThumbnailSubText == null) {
        break missingId;
      }

      id = R.id.player_thumbnail_text;
      TextView playerThumbnailText = ViewBindings.findChildViewById(rootView, id);
      if (playerThumbnailText == null) {
        break missingId;
      }

      id = R.id.player_thumbnail_text_center;
      TextView playerThumbnailTextCenter = ViewBindings.findChildViewById(rootView, id);
      if (playerThumbnailTextCenter == null) {
        break missingId;
      }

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

      // The portrait controller container is required even while landscape controls are showing,
      // because bind requires every id regardless of visibility.
      id = R.id.portrait_controller_ui;
      ConstraintLayout portraitControllerUi = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.portrait_expand_button;
      ImageButton portraitExpandButton = ViewBindings.findChildViewById(rootView, id);
      if (portraitExpandButton == null) {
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

      id = R.id.portrait_settings_button;
      ImageButton portraitSettingsButton = ViewBindings.findChildViewById(rootView, id);
      if (portraitSettingsButton == null) {
        break missingId;
      }

      id = R.id.programgroups_layout;
      LinearLayout programgroupsLayout = ViewBindings.findChildViewById(rootView, id);
      if (programgroupsLayout == null) {
        break missingId;
      }

      id = R.id.programgroups_recyclerview;
      RecyclerView programgroupsRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (programgroupsRecyclerview == null) {
        break missingId;
      }

      id = R.id.programgroups_right_button;
      ImageView programgroupsRightButton = ViewBindings.findChildViewById(rootView, id);
      if (programgroupsRightButton == null) {
        break missingId;
      }

      id = R.id.programgroups_title;
      TextView programgroupsTitle = ViewBindings.findChildViewById(rootView, id);
      if (programgroupsTitle == null) {
        break missingId;
      }

      id = R.id.programgroups_title_layout;
      ConstraintLayout programgroupsTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (programgroupsTitleLayout == null) {
        break missingId;
      }

      // The id progress_bar goes into the field progressBar.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The id progressBar is a separate resource from progress_bar above. This result goes into
      // the field progressBar1.
      id = R.id.progressBar;
      ProgressBar progressBar1 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar1 == null) {
        break missingId;
      }

      // Another camel-case id. A layout that renamed it to underscores would fail here with a
      // message naming refreshLayout.
      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.scrollview;
      NestedScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.settings_button;
      ImageButton settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      id = R.id.start_position_menu_area;
      ConstraintLayout startPositionMenuArea = ViewBindings.findChildViewById(rootView, id);
      if (startPositionMenuArea == null) {
        break missingId;
      }

      id = R.id.start_position_menu_live;
      ImageButton startPositionMenuLive = ViewBindings.findChildViewById(rootView, id);
      if (startPositionMenuLive == null) {
        break missingId;
      }

      id = R.id.start_position_menu_zero;
      ImageButton startPositionMenuZero = ViewBindings.findChildViewById(rootView, id);
      if (startPositionMenuZero == null) {
        break missingId;
      }

      // Looked up by the id valsaFen and stored under the same name.
      id = R.id.valsaFen;
      FrameLayout valsaFen = ViewBindings.findChildViewById(rootView, id);
      if (valsaFen == null) {
        break missingId;
      }

      id = R.id.thumbnail_shadow;
      LinearLayout thumbnailShadow = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailShadow == null) {
        break missingId;
      }

      id = R.id.thumbnail_text_layout;
      ConstraintLayout thumbnailTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailTextLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_area_layout;
      LinearLayout titleAreaLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleAreaLayout == null) {
        break missingId;
      }

      id = R.id.undelivered_area;
      ConstraintLayout undeliveredArea = ViewBindings.findChildViewById(rootView, id);
      if (undeliveredArea == null) {
        break missingId;
      }

      id = R.id.undelivered_refresh;
      ImageButton undeliveredRefresh = ViewBindings.findChildViewById(rootView, id);
      if (undeliveredRefresh == null) {
        break missingId;
      }

      // The last check. Passing it means every required id was found, and construction follows.
      id = R.id.undelivered_title_image;
      ImageView undeliveredTitleImage = ViewBindings.findChildViewById(rootView, id);
      if (undeliveredTitleImage == null) {
        break missingId;
      }

      // Reached only when every lookup found a view. The root is cast again for the rootView
      // field, and the two nested bindings take the places where their raw include views were
      // found. The argument order mirrors the constructor's parameter list.
      return new Prg003Binding((ConstraintLayout) rootView, backSkip10Button, backSkip30Button,
          backSkip60Button, bookmarkDropDownUp, bookmarkLayout, bookmarkRecyclerview, bookmarkTitle,
          bookmarkTitleLayout, bookmarkTitleLine, buttonBackGround, binding_castBtn, collapseButton,
          contentExpend, contentText, controllerBackGround, controllerBase, controllerUi,
          currentTime, dateText, dateTextArea, descriptionLayout, durationTime, errorView,
          floatingChapterSkipArea, floatingChapterSkipBg, floatingChapterSkipBookmarks,
          floatingChapterSkipBorder, floatingChapterSkipTitle, forwardSkip10Button,
          forwardSkip30Button, forwardSkip60Button, binding_header, headerAreaLayout, info1LabelFree,
          info1LabelLayout, info1LabelLive, info1LabelMemberFree, info2LabelFree, info2LabelLayout,
          info2LabelLive, info2LabelMemberFree, infoPlayBtn, landscapeCloseButton,
          landscapeControllerUpperBarrier, landscapeControllerUpperLeft, leaderButton, licenseBtn,
          linkLayout, liveImg, liveProgramsLayout, liveProgramsRecyclerview,
          liveProgramsRightButton, liveProgramsTitle, liveProgramsTitleLayout, main,
          mediaAreaBarrier, mediaInfoLayout, modalFloatingChapterSkipArea, modalFloatingChapterSkipBg,
          modalFloatingChapterSkipBookmarks, modalFloatingChapterSkipBorder,
          modalFloatingChapterSkipTitle, noLicenseLandscapeLayout, noLicenseLandscapeMoney,
          noLicenseLandscapeRegistartionBtn, noLicenseLandscapeSubTitle, noLicenseLandscapeTitle,
          noLicenseLayout, noLicenseMoney, noLicenseRegistartionBtn, noLicenseSubTitle,
          noLicenseTitle, nullText, pipButton, playButton, playSeekbar, playerAreaLayout,
          playerChapterButton, playerClickableOverlay, playerThumbnail, playerThumbnailSubText,
          playerThumbnailText, playerThumbnailTextCenter, portraitBackSkip10Button,
          portraitBackSkip60Button, portraitControllerUi, portraitCurrentTime, portraitDurationTime,
          portraitExpandButton, portraitForwardSkip10Button, portraitForwardSkip60Button,
          portraitLiveImg, portraitNullText, portraitPipButton, portraitPlayButton,
          portraitPlaySeekbar, portraitSettingsButton, programgroupsLayout,
          programgroupsRecyclerview, programgroupsRightButton, programgroupsTitle,
          programgroupsTitleLayout, progressBar, progressBar1, refreshLayout, scrollview,
          settingsButton, startPositionMenuArea, startPositionMenuLive, startPositionMenuZero,
          valsaFen, thumbnailShadow, thumbnailTextLayout, title, titleAreaLayout,
          undeliveredArea, undeliveredRefresh, undeliveredTitleImage);
    }
    // Reached only through a break, so id holds the last id tried, which is the one not found.
    // getResourceName turns that number into a readable name of the form package:id/entry, for
    // example one ending in id/bookmark_title when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals the absent view with a NullPointerException whose message is the fixed prefix joined
    // with that resource name, so the log shows which id to restore in the layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
