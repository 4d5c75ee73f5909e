/*
 * Binds the views of the prg001 layout to typed, non-null fields so callers can reach them without
 * repeated lookups. A binding comes either from inflate, which inflates the layout and hands its
 * root to bind, or from bind called directly on a view inflated elsewhere. bind looks up every
 * required id below the root in a fixed order. It calls the private constructor only once all of
 * them are found. The first absent id ends the lookup with a NullPointerException naming that id.
 * After construction the instance only holds references and does no further work.
 */
package jp.co.talrotia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;

import jp.co.talrotia.R;

/**
 * Implements ViewBinding so generic code can take the root through getRoot. Every public field is
 * final and assigned once in the constructor. Because the constructor is private, instances only
 * come from bind, which checks each view before building one.
 */
public final class Prg001Binding implements ViewBinding {
  /**
   * Top of the inflated hierarchy, kept private and exposed through getRoot; typed as
   * ConstraintLayout because bind casts the given root to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bookmarkDropDownUp;

  @NonNull
  public final RecyclerView bookmarkRecyclerview;

  @NonNull
  public final TextView bookmarkTitle;

  @NonNull
  public final ConstraintLayout bookmarkTitleLayout;

  /**
   * Typed as plain View, so any view class placed under bookmark_title_line satisfies the lookup.
   */
  @NonNull
  public final View bookmarkTitleLine;

  @NonNull
  public final TextView labelFirst;

  @NonNull
  public final TextView labelFree;

  @NonNull
  public final TextView labelLive;

  @NonNull
  public final TextView labelMemberFree;

  @NonNull
  public final TextView licenseBtn;

  /**
   * The five noLicenseLandscape fields match the five noLicense fields view for view in type. bind
   * requires both sets, so the layout must declare all ten ids.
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

  @NonNull
  public final ConstraintLayout prg001BookmarkLayout;

  @NonNull
  public final LinearLayout prg001CategoryLayout;

  @NonNull
  public final ImageView prg001ContentExpend;

  @NonNull
  public final ImageView prg001ContentShadow;

  @NonNull
  public final TextView prg001ContentText;

  @NonNull
  public final LinearLayout prg001DateLayout;

  @NonNull
  public final TextView prg001DateText;

  @NonNull
  public final ConstraintLayout prg001DescriptionLayout;

  /**
   * Comes from the flexbox library, so the view under prg001_label_layout must be a FlexboxLayout
   * or a subclass of it.
   */
  @NonNull
  public final FlexboxLayout prg001LabelLayout;

  @NonNull
  public final LinearLayout prg001LinearLayout;

  @NonNull
  public final LinearLayout prg001LinkLayout;

  @NonNull
  public final ImageView prg001PlayBtn;

  @NonNull
  public final FrameLayout prg001PlayerLayout;

  @NonNull
  public final ImageView prg001PlayerThumbnail;

  @NonNull
  public final TextView prg001PlayerThumbnailSubText;

  @NonNull
  public final TextView prg001PlayerThumbnailText;

  @NonNull
  public final TextView prg001PlayerThumbnailTextCenter;

  @NonNull
  public final TextView prg001QualityBtn;

  @NonNull
  public final ConstraintLayout prg001QualityLayout;

  @NonNull
  public final NestedScrollView prg001Scrollview;

  @NonNull
  public final LinearLayout prg001ThumbnailShadow;

  @NonNull
  public final TextView prg001Title;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Bound from R.id.refreshLayout, the one id here in camel case; renaming it in the layout
   * changes the constant name that bind refers to.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final ImageView registration;

  @NonNull
  public final ImageView shareButton;

  @NonNull
  public final ConstraintLayout thumbnailTextLayout;

  /**
   * Only stores the references and checks nothing, so the non-null promise of the fields rests on
   * bind having verified each argument first. The parameter order must match the argument list in
   * bind, where many neighbours share a type and a swap would still compile.
   */
  private Prg001Binding(@NonNull ConstraintLayout rootView, @NonNull ImageView bookmarkDropDownUp,
      @NonNull RecyclerView bookmarkRecyclerview, @NonNull TextView bookmarkTitle,
      @NonNull ConstraintLayout bookmarkTitleLayout, @NonNull View bookmarkTitleLine,
      @NonNull TextView labelFirst, @NonNull TextView labelFree, @NonNull TextView labelLive,
      @NonNull TextView labelMemberFree, @NonNull TextView licenseBtn,
      @NonNull ConstraintLayout noLicenseLandscapeLayout,
      @NonNull ImageView noLicenseLandscapeMoney,
      @NonNull ConstraintLayout noLicenseLandscapeRegistartionBtn,
      @NonNull ImageView noLicenseLandscapeSubTitle, @NonNull ImageView noLicenseLandscapeTitle,
      @NonNull ConstraintLayout noLicenseLayout, @NonNull ImageView noLicenseMoney,
      @NonNull ConstraintLayout noLicenseRegistartionBtn, @NonNull ImageView noLicenseSubTitle,
      @NonNull ImageView noLicenseTitle, @NonNull ConstraintLayout prg001BookmarkLayout,
      @NonNull LinearLayout prg001CategoryLayout, @NonNull ImageView prg001ContentExpend,
      @NonNull ImageView prg001ContentShadow, @NonNull TextView prg001ContentText,
      @NonNull LinearLayout prg001DateLayout, @NonNull TextView prg001DateText,
      @NonNull ConstraintLayout prg001DescriptionLayout, @NonNull FlexboxLayout prg001LabelLayout,
      @NonNull LinearLayout prg001LinearLayout, @NonNull LinearLayout prg001LinkLayout,
      @NonNull ImageView prg001PlayBtn, @NonNull FrameLayout prg001PlayerLayout,
      @NonNull ImageView prg001PlayerThumbnail,
      @NonNull TextView prg001PlayerThumbnailSubText,
      @NonNull TextView prg001PlayerThumbnailText,
      @NonNull TextView prg001PlayerThumbnailTextCenter, @NonNull TextView prg001QualityBtn,
      @NonNull ConstraintLayout prg001QualityLayout, @NonNull NestedScrollView prg001Scrollview,
      @NonNull LinearLayout prg001ThumbnailShadow, @NonNull TextView prg001Title,
      @NonNull ProgressBar progressBar, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull ImageView registration, @NonNull ImageView shareButton,
      @NonNull ConstraintLayout thumbnailTextLayout) {
    this.rootView = rootView;
    this.bookmarkDropDownUp = bookmarkDropDownUp;
    this.bookmarkRecyclerview = bookmarkRecyclerview;
    this.bookmarkTitle = bookmarkTitle;
    this.bookmarkTitleLayout = bookmarkTitleLayout;
    this.bookmarkTitleLine = bookmarkTitleLine;
    this.labelFirst = labelFirst;
    this.labelFree = labelFree;
    this.labelLive = labelLive;
    this.labelMemberFree = labelMemberFree;
    this.licenseBtn = licenseBtn;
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
    this.prg001BookmarkLayout = prg001BookmarkLayout;
    this.prg001CategoryLayout = prg001CategoryLayout;
    this.prg001ContentExpend = prg001ContentExpend;
    this.prg001ContentShadow = prg001ContentShadow;
    this.prg001ContentText = prg001ContentText;
    this.prg001DateLayout = prg001DateLayout;
    this.prg001DateText = prg001DateText;
    this.prg001DescriptionLayout = prg001DescriptionLayout;
    this.prg001LabelLayout = prg001LabelLayout;
    this.prg001LinearLayout = prg001LinearLayout;
    this.prg001LinkLayout = prg001LinkLayout;
    this.prg001PlayBtn = prg001PlayBtn;
    this.prg001PlayerLayout = prg001PlayerLayout;
    this.prg001PlayerThumbnail = prg001PlayerThumbnail;
    this.prg001PlayerThumbnailSubText = prg001PlayerThumbnailSubText;
    this.prg001PlayerThumbnailText = prg001PlayerThumbnailText;
    this.prg001PlayerThumbnailTextCenter = prg001PlayerThumbnailTextCenter;
    this.prg001QualityBtn = prg001QualityBtn;
    this.prg001QualityLayout = prg001QualityLayout;
    this.prg001Scrollview = prg001Scrollview;
    this.prg001ThumbnailShadow = prg001ThumbnailShadow;
    this.prg001Title = prg001Title;
    this.progressBar = progressBar;
    this.refreshLayout = refreshLayout;
    this.registration = registration;
    this.shareButton = shareButton;
    this.thumbnailTextLayout = thumbnailTextLayout;
  }

  /**
   * Returns the view that was passed to bind, which for inflate is the top view of prg001 rather
   * than the parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout_ attributes of the root are not turned into layout
   * params, and nothing is attached; the caller must add getRoot to a hierarchy itself.
   */
  @NonNull
  public static Prg001Binding inflate(@NonNull LayoutInflater inflater) {
    // attachToParent must stay false here, since there is no parent to add the root to.
    return inflate(inflater, null, false);
  }

  /**
   * When parent is given, the inflater uses it to build layout params for the root. Attaching is a
   * separate step, so the returned binding wraps the layout root and not the parent.
   */
  @NonNull
  public static Prg001Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps the return value the layout's own root; with true the inflater would
    // return parent, and bind would search and cast the wrong view.
    View root = inflater.inflate(R.layout.prg001, parent, false);
    // Adding the root after inflation attaches the same view the inflater would have attached,
    // while keeping root in hand for bind.
    if (attachToParent) {
      parent.addView(root);
    }
    // All view checks happen in bind, so inflate fails in the same way as a direct bind when the
    // layout lacks an id.
    return bind(root);
  }

  /**
   * Each step stores its id before searching, so when a check breaks out of the labelled block, id
   * names the missing view. All 47 ids are required, and the checks stop at the first absence. For
   * example, if only bookmark_title were missing, the first two lookups succeed, id holds
   * R.id.bookmark_title at the third check, and the exception names that resource. A view found
   * under an id but of another class fails with a ClassCastException at its assignment instead.
   */
  @NonNull
  public static Prg001Binding bind(@NonNull View rootView) {
    // Declared outside the block so that its last value survives the break and can be reported
    // after it.
    int id;
    // Leaving this block by break skips the constructor call. Control cannot fall off its end,
    // because the block's last statement returns.
    missingId: {
      id = R.id.bookmark_drop_down_up;
      // ViewBindings.findChildViewById searches the views below rootView, not rootView itself, and
      // returns null when no such id is found.
      ImageView bookmarkDropDownUp = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkDropDownUp == null) {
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

      // The target type is View, so this check can fail only because the id is absent, never
      // because of the view's class.
      id = R.id.bookmark_title_line;
      View bookmarkTitleLine = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkTitleLine == null) {
        break missingId;
      }

      id = R.id.label_first;
      TextView labelFirst = ViewBindings.findChildViewById(rootView, id);
      if (labelFirst == null) {
        break missingId;
      }

      id = R.id.label_free;
      TextView labelFree = ViewBindings.findChildViewById(rootView, id);
      if (labelFree == null) {
        break missingId;
      }

      id = R.id.label_live;
      TextView labelLive = ViewBindings.findChildViewById(rootView, id);
      if (labelLive == null) {
        break missingId;
      }

      id = R.id.label_member_free;
      TextView labelMemberFree = ViewBindings.findChildViewById(rootView, id);
      if (labelMemberFree == null) {
        break missingId;
      }

      id = R.id.license_btn;
      TextView licenseBtn = ViewBindings.findChildViewById(rootView, id);
      if (licenseBtn == null) {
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

      id = R.id.prg001_bookmark_layout;
      ConstraintLayout prg001BookmarkLayout = ViewBindings.findChildViewById(rootView, id);
      if (prg001BookmarkLayout == null) {
        break missingId;
      }

      id = R.id.prg001_category_layout;
      LinearLayout prg001CategoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (prg001CategoryLayout == null) {
        break missingId;
      }

      id = R.id.prg001_content_expend;
      ImageView prg001ContentExpend = ViewBindings.findChildViewById(rootView, id);
      if (prg001ContentExpend == null) {
        break missingId;
      }

      id = R.id.prg001_content_shadow;
      ImageView prg001ContentShadow = ViewBindings.findChildViewById(rootView, id);
      if (prg001ContentShadow == null) {
        break missingId;
      }

      id = R.id.prg001_content_text;
      TextView prg001ContentText = ViewBindings.findChildViewById(rootView, id);
      if (prg001ContentText == null) {
        break missingId;
      }

      id = R.id.prg001_date_layout;
      LinearLayout prg001DateLayout = ViewBindings.findChildViewById(rootView, id);
      if (prg001DateLayout == null) {
        break missingId;
      }

      id = R.id.prg001_date_text;
      TextView prg001DateText = ViewBindings.findChildViewById(rootView, id);
      if (prg001DateText == null) {
        break missingId;
      }

      id = R.id.prg001_description_layout;
      ConstraintLayout prg001DescriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (prg001DescriptionLayout == null) {
        break missingId;
      }

      // Assigning to FlexboxLayout casts the found view; a different class under this id throws
      // ClassCastException rather than the missing-id message.
      id = R.id.prg001_label_layout;
      FlexboxLayout prg001LabelLayout = ViewBindings.findChildViewById(rootView, id);
      if (prg001LabelLayout == null) {
        break missingId;
      }

      id = R.id.prg001_linear_layout;
      LinearLayout prg001LinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (prg001LinearLayout == null) {
        break missingId;
      }

      id = R.id.prg001_link_layout;
      LinearLayout prg001LinkLayout = ViewBindings.findChildViewById(rootView, id);
      if (prg001LinkLayout == null) {
        break missingId;
      }

      id = R.id.prg001_play_btn;
      ImageView prg001PlayBtn = ViewBindings.findChildViewById(rootView, id);
      if (prg001PlayBtn == null) {
        break missingId;
      }

      id = R.id.prg001_player_layout;
      FrameLayout prg001PlayerLayout = ViewBindings.findChildViewById(rootView, id);
      if (prg001PlayerLayout == null) {
        break missingId;
      }

      id = R.id.prg001_player_thumbnail;
      ImageView prg001PlayerThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (prg001PlayerThumbnail == null) {
        break missingId;
      }

      id = R.id.prg001_player_thumbnail_sub_text;
      TextView prg001PlayerThumbnailSubText = ViewBindings.findChildViewById(rootView, id);
      if (prg001PlayerThumbnailSubText == null) {
        break missingId;
      }

      id = R.id.prg001_player_thumbnail_text;
      TextView prg001PlayerThumbnailText = ViewBindings.findChildViewById(rootView, id);
      if (prg001PlayerThumbnailText == null) {
        break missingId;
      }

      id = R.id.prg001_player_thumbnail_text_center;
      TextView prg001PlayerThumbnailTextCenter = ViewBindings.findChildViewById(rootView, id);
      if (prg001PlayerThumbnailTextCenter == null) {
        break missingId;
      }

      id = R.id.prg001_quality_btn;
      TextView prg001QualityBtn = ViewBindings.findChildViewById(rootView, id);
      if (prg001QualityBtn == null) {
        break missingId;
      }

      id = R.id.prg001_quality_layout;
      ConstraintLayout prg001QualityLayout = ViewBindings.findChildViewById(rootView, id);
      if (prg001QualityLayout == null) {
        break missingId;
      }

      id = R.id.prg001_scrollview;
      NestedScrollView prg001Scrollview = ViewBindings.findChildViewById(rootView, id);
      if (prg001Scrollview == null) {
        break missingId;
      }

      id = R.id.prg001_thumbnail_shadow;
      LinearLayout prg001ThumbnailShadow = ViewBindings.findChildViewById(rootView, id);
      if (prg001ThumbnailShadow == null) {
        break missingId;
      }

      id = R.id.prg001_title;
      TextView prg001Title = ViewBindings.findChildViewById(rootView, id);
      if (prg001Title == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.registration;
      ImageView registration = ViewBindings.findChildViewById(rootView, id);
      if (registration == null) {
        break missingId;
      }

      id = R.id.share_button;
      ImageView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      // This is the last check; passing it means every lookup returned a non-null view of the
      // expected type.
      id = R.id.thumbnail_text_layout;
      ConstraintLayout thumbnailTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailTextLayout == null) {
        break missingId;
      }

      // The cast requires the root of prg001 to be a ConstraintLayout; any other root class throws
      // ClassCastException here, after all lookups have passed.
      return new Prg001Binding((ConstraintLayout) rootView, bookmarkDropDownUp, bookmarkRecyclerview,
          bookmarkTitle, bookmarkTitleLayout, bookmarkTitleLine, labelFirst, labelFree, labelLive,
          labelMemberFree, licenseBtn, noLicenseLandscapeLayout, noLicenseLandscapeMoney,
          noLicenseLandscapeRegistartionBtn, noLicenseLandscapeSubTitle, noLicenseLandscapeTitle,
          noLicenseLayout, noLicenseMoney, noLicenseRegistartionBtn, noLicenseSubTitle, noLicenseTitle,
          prg001BookmarkLayout, prg001CategoryLayout, prg001ContentExpend, prg001ContentShadow,
          prg001ContentText, prg001DateLayout, prg001DateText, prg001DescriptionLayout,
          prg001LabelLayout, prg001LinearLayout, prg001LinkLayout, prg001PlayBtn, prg001PlayerLayout,
          prg001PlayerThumbnail, prg001PlayerThumbnailSubText, prg001PlayerThumbnailText,
          prg001PlayerThumbnailTextCenter, prg001QualityBtn, prg001QualityLayout, prg001Scrollview,
          prg001ThumbnailShadow, prg001Title, progressBar, refreshLayout, registration, shareButton,
          thumbnailTextLayout);
    }
    // Turns the numeric id into its full package:type/entry resource name for the message.
    // getResourceName throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the absent view as a NullPointerException whose message ends with the resource name
    // from the line above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
