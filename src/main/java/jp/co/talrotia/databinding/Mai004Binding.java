/*
 * Holds typed references to the views of the mai004 layout so callers can reach them without
 * repeated ID lookups. The inflate overloads build the view tree from R.layout.mai004 and pass its
 * root to bind; bind can also be called directly on a tree that is already inflated. bind looks up
 * each child by ID in a fixed order, stops at the first one it cannot find, and otherwise passes
 * all the views to the private constructor. Every field is final and set once, so an instance
 * never changes after bind returns. The layout root must be a ConstraintLayout, because bind casts
 * it to that type.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.talrotia.R;

/**
 * Implementing ViewBinding lets generic code that only knows the interface reach the layout root
 * through getRoot, without knowing this class or its fields.
 */
public final class Mai004Binding implements ViewBinding {
  /**
   * Private and reachable only through getRoot; it is the same object that was passed to bind,
   * cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout accountInfo;

  @NonNull
  public final ConstraintLayout accountLayout;

  /**
   * Typed as plain View, so bind accepts any view class under this ID and callers get only the
   * View API; the same holds for the other View-typed fields.
   */
  @NonNull
  public final View accountLine;

  /**
   * The name is spelled as in the layout's ID, accunt_layout_empty, so renaming this field alone
   * would not change what bind looks up.
   */
  @NonNull
  public final View accuntLayoutEmpty;

  @NonNull
  public final ConstraintLayout appSettingLayout;

  @NonNull
  public final View appSettingLine;

  @NonNull
  public final TextView appSettingTitle;

  @NonNull
  public final View buyPackEmpty;

  @NonNull
  public final TextView copyRight;

  @NonNull
  public final TextView favoriteSportsName;

  @NonNull
  public final ConstraintLayout firstUserLayout;

  @NonNull
  public final View firstUserLine;

  @NonNull
  public final ConstraintLayout firstUserLinkImgLayout;

  @NonNull
  public final ConstraintLayout firstUserTitle;

  @NonNull
  public final ConstraintLayout mai004AccountLayout;

  @NonNull
  public final TextView mai004AccountTitle;

  @NonNull
  public final ConstraintLayout mai004BuyPack;

  @NonNull
  public final TextView mai004BuyPackCaution;

  @NonNull
  public final ConstraintLayout mai004BuyPackTitle;

  @NonNull
  public final ImageView mai004FavoritesArrow;

  @NonNull
  public final ConstraintLayout mai004FavoritesLayout;

  @NonNull
  public final TextView mai004FavoritesTitle;

  @NonNull
  public final ConstraintLayout mai004LogoutLayout;

  @NonNull
  public final ConstraintLayout mai004LogoutLinkImgLayout;

  @NonNull
  public final ConstraintLayout mai004LogoutTitle;

  @NonNull
  public final ConstraintLayout mai004MyPageLayout;

  @NonNull
  public final ConstraintLayout mai004MyPageLinkImgLayout;

  @NonNull
  public final ConstraintLayout mai004MyPageTitle;

  @NonNull
  public final ConstraintLayout mai004VersionLayout;

  @NonNull
  public final ConstraintLayout mai004VersionTitle;

  /**
   * Typed SwitchCompat, so the layout element under mai004_wifi_switch must be that class or a
   * subclass, or bind fails with a ClassCastException rather than the missing-view exception.
   */
  @NonNull
  public final SwitchCompat mai004WifiSwitch;

  @NonNull
  public final TextView mailId;

  @NonNull
  public final View myPageLine;

  @NonNull
  public final TextView noBuyPackText;

  @NonNull
  public final ConstraintLayout noticeLayout;

  @NonNull
  public final View noticeLine;

  @NonNull
  public final ConstraintLayout noticeLinkImgLayout;

  @NonNull
  public final ConstraintLayout noticeTitle;

  @NonNull
  public final ConstraintLayout othersLayout;

  @NonNull
  public final TextView othersTitle;

  @NonNull
  public final ConstraintLayout privacyPolicyLayout;

  @NonNull
  public final View privacyPolicyLine;

  @NonNull
  public final ConstraintLayout privacyPolicyLinkImgLayout;

  @NonNull
  public final ConstraintLayout privacyPolicyTitle;

  /**
   * Like every field, this is non-null once bind returns, because bind never constructs an
   * instance while any lookup result is null.
   */
  @NonNull
  public final ProgressBar progressBar;

  /**
   * The only LinearLayout field, so the purchase_layout element must stay a LinearLayout for the
   * cast in bind to succeed.
   */
  @NonNull
  public final LinearLayout purchaseLayout;

  @NonNull
  public final ConstraintLayout softwareLicenseLayout;

  @NonNull
  public final ConstraintLayout softwareLicenseLinkImgLayout;

  @NonNull
  public final ConstraintLayout softwareLicenseTitle;

  @NonNull
  public final ConstraintLayout userSupportLayout;

  @NonNull
  public final View userSupportLine;

  @NonNull
  public final ConstraintLayout userSupportLinkImgLayout;

  @NonNull
  public final ConstraintLayout userSupportTitle;

  @NonNull
  public final TextView versionInformation;

  @NonNull
  public final ConstraintLayout wifiSettingLayout;

  /**
   * Private, so bind is the only path that creates an instance, and bind calls it only after every
   * lookup has returned a non-null view. No checks are repeated here, and parameter order must
   * match the argument order in bind.
   */
  private Mai004Binding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout accountInfo,
      @NonNull ConstraintLayout accountLayout, @NonNull View accountLine,
      @NonNull View accuntLayoutEmpty, @NonNull ConstraintLayout appSettingLayout,
      @NonNull View appSettingLine, @NonNull TextView appSettingTitle, @NonNull View buyPackEmpty,
      @NonNull TextView copyRight, @NonNull TextView favoriteSportsName,
      @NonNull ConstraintLayout firstUserLayout, @NonNull View firstUserLine,
      @NonNull ConstraintLayout firstUserLinkImgLayout, @NonNull ConstraintLayout firstUserTitle,
      @NonNull ConstraintLayout mai004AccountLayout, @NonNull TextView mai004AccountTitle,
      @NonNull ConstraintLayout mai004BuyPack, @NonNull TextView mai004BuyPackCaution,
      @NonNull ConstraintLayout mai004BuyPackTitle, @NonNull ImageView mai004FavoritesArrow,
      @NonNull ConstraintLayout mai004FavoritesLayout, @NonNull TextView mai004FavoritesTitle,
      @NonNull ConstraintLayout mai004LogoutLayout,
      @NonNull ConstraintLayout mai004LogoutLinkImgLayout,
      @NonNull ConstraintLayout mai004LogoutTitle, @NonNull ConstraintLayout mai004MyPageLayout,
      @NonNull ConstraintLayout mai004MyPageLinkImgLayout,
      @NonNull ConstraintLayout mai004MyPageTitle, @NonNull ConstraintLayout mai004VersionLayout,
      @NonNull ConstraintLayout mai004VersionTitle, @NonNull SwitchCompat mai004WifiSwitch,
      @NonNull TextView mailId, @NonNull View myPageLine, @NonNull TextView noBuyPackText,
      @NonNull ConstraintLayout noticeLayout, @NonNull View noticeLine,
      @NonNull ConstraintLayout noticeLinkImgLayout, @NonNull ConstraintLayout noticeTitle,
      @NonNull ConstraintLayout othersLayout, @NonNull TextView othersTitle,
      @NonNull ConstraintLayout privacyPolicyLayout, @NonNull View privacyPolicyLine,
      @NonNull ConstraintLayout privacyPolicyLinkImgLayout,
      @NonNull ConstraintLayout privacyPolicyTitle, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout purchaseLayout, @NonNull ConstraintLayout softwareLicenseLayout,
      @NonNull ConstraintLayout softwareLicenseLinkImgLayout,
      @NonNull ConstraintLayout softwareLicenseTitle, @NonNull ConstraintLayout userSupportLayout,
      @NonNull View userSupportLine, @NonNull ConstraintLayout userSupportLinkImgLayout,
      @NonNull ConstraintLayout userSupportTitle, @NonNull TextView versionInformation,
      @NonNull ConstraintLayout wifiSettingLayout) {
    // Stores the root as given. Because bind passes the same view it searched, getRoot and the
    // child fields always refer to one tree.
    this.rootView = rootView;
    this.accountInfo = accountInfo;
    this.accountLayout = accountLayout;
    this.accountLine = accountLine;
    this.accuntLayoutEmpty = accuntLayoutEmpty;
    this.appSettingLayout = appSettingLayout;
    this.appSettingLine = appSettingLine;
    this.appSettingTitle = appSettingTitle;
    this.buyPackEmpty = buyPackEmpty;
    this.copyRight = copyRight;
    this.favoriteSportsName = favoriteSportsName;
    this.firstUserLayout = firstUserLayout;
    this.firstUserLine = firstUserLine;
    this.firstUserLinkImgLayout = firstUserLinkImgLayout;
    this.firstUserTitle = firstUserTitle;
    this.mai004AccountLayout = mai004AccountLayout;
    this.mai004AccountTitle = mai004AccountTitle;
    this.mai004BuyPack = mai004BuyPack;
    this.mai004BuyPackCaution = mai004BuyPackCaution;
    this.mai004BuyPackTitle = mai004BuyPackTitle;
    this.mai004FavoritesArrow = mai004FavoritesArrow;
    this.mai004FavoritesLayout = mai004FavoritesLayout;
    this.mai004FavoritesTitle = mai004FavoritesTitle;
    this.mai004LogoutLayout = mai004LogoutLayout;
    this.mai004LogoutLinkImgLayout = mai004LogoutLinkImgLayout;
    this.mai004LogoutTitle = mai004LogoutTitle;
    this.mai004MyPageLayout = mai004MyPageLayout;
    this.mai004MyPageLinkImgLayout = mai004MyPageLinkImgLayout;
    this.mai004MyPageTitle = mai004MyPageTitle;
    this.mai004VersionLayout = mai004VersionLayout;
    this.mai004VersionTitle = mai004VersionTitle;
    this.mai004WifiSwitch = mai004WifiSwitch;
    this.mailId = mailId;
    this.myPageLine = myPageLine;
    this.noBuyPackText = noBuyPackText;
    this.noticeLayout = noticeLayout;
    this.noticeLine = noticeLine;
    this.noticeLinkImgLayout = noticeLinkImgLayout;
    this.noticeTitle = noticeTitle;
    this.othersLayout = othersLayout;
    this.othersTitle = othersTitle;
    this.privacyPolicyLayout = privacyPolicyLayout;
    this.privacyPolicyLine = privacyPolicyLine;
    this.privacyPolicyLinkImgLayout = privacyPolicyLinkImgLayout;
    this.privacyPolicyTitle = privacyPolicyTitle;
    this.progressBar = progressBar;
    this.purchaseLayout = purchaseLayout;
    this.softwareLicenseLayout = softwareLicenseLayout;
    this.softwareLicenseLinkImgLayout = softwareLicenseLinkImgLayout;
    this.softwareLicenseTitle = softwareLicenseTitle;
    this.userSupportLayout = userSupportLayout;
    this.userSupportLine = userSupportLine;
    this.userSupportLinkImgLayout = userSupportLinkImgLayout;
    this.userSupportTitle = userSupportTitle;
    this.versionInformation = versionInformation;
    this.wifiSettingLayout = wifiSettingLayout;
  }

  /**
   * Returns the stored root, which is the view inflate produced or the view the caller handed to
   * bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attachment. The root's layout_ attributes from the XML
   * then have no parent to build layout params against, so the caller supplies params when it adds
   * the view.
   */
  @NonNull
  public static Mai004Binding inflate(@NonNull LayoutInflater inflater) {
    // Passing false is required here as well, because the three-argument overload would call
    // addView on the null parent if attachToParent were true.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is called on it directly.
   */
  @NonNull
  public static Mai004Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always inflates with attachment off, so the inflater returns the layout root itself. With
    // attachment on, it would return the parent, and bind would then search and cast the wrong
    // view. Passing the parent still lets the inflater build layout params for the root.
    View root = inflater.inflate(R.layout.mai004, parent, false);
    // Attachment is done by hand after inflation, which gives the same tree as the inflater would
    // have built while keeping the returned root correct.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind searches below root, so whether root was just added to parent does not change which
    // views are found.
    return bind(root);
  }

  /**
   * Works on any view tree built from this layout, including one inflated elsewhere. Lookups go
   * through ViewBindings.findChildViewById, which searches below rootView and not rootView itself.
   */
  @NonNull
  public static Mai004Binding bind(@NonNull View rootView) {
    // Each lookup records its ID first so the exception below can name the missing view.
    int id;
    // Any failed lookup breaks out of this labeled block with id still set to the ID that failed,
    // skipping the constructor and falling through to the exception. For example, if account_info
    // and account_layout are found but account_line is not, the break at the third check leaves id
    // equal to R.id.account_line, and the message names that resource.
    missingId: {
      // The first lookup. Checks run top to bottom and stop at the first miss, so when several IDs
      // are missing, only the earliest in this order is reported.
      id = R.id.account_info;
      ConstraintLayout accountInfo = ViewBindings.findChildViewById(rootView, id);
      if (accountInfo == null) {
        break missingId;
      }

      id = R.id.account_layout;
      ConstraintLayout accountLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountLayout == null) {
        break missingId;
      }

      id = R.id.account_line;
      // A View-typed lookup cannot fail on type; only a missing ID ends the block here.
      View accountLine = ViewBindings.findChildViewById(rootView, id);
      if (accountLine == null) {
        break missingId;
      }

      id = R.id.accunt_layout_empty;
      View accuntLayoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (accuntLayoutEmpty == null) {
        break missingId;
      }

      id = R.id.app_setting_layout;
      ConstraintLayout appSettingLayout = ViewBindings.findChildViewById(rootView, id);
      if (appSettingLayout == null) {
        break missingId;
      }

      id = R.id.app_setting_line;
      View appSettingLine = ViewBindings.findChildViewById(rootView, id);
      if (appSettingLine == null) {
        break missingId;
      }

      id = R.id.app_setting_title;
      // The assignment to a TextView local carries a runtime cast, so an element with this ID but
      // a non-TextView class throws ClassCastException at this line rather than breaking out of
      // the block.
      TextView appSettingTitle = ViewBindings.findChildViewById(rootView, id);
      if (appSettingTitle == null) {
        break missingId;
      }

      id = R.id.buy_pack_empty;
      View buyPackEmpty = ViewBindings.findChildViewById(rootView, id);
      if (buyPackEmpty == null) {
        break missingId;
      }

      id = R.id.copy_right;
      TextView copyRight = ViewBindings.findChildViewById(rootView, id);
      if (copyRight == null) {
        break missingId;
      }

      id = R.id.favorite_sports_name;
      TextView favoriteSportsName = ViewBindings.findChildViewById(rootView, id);
      if (favoriteSportsName == null) {
        break missingId;
      }

      id = R.id.first_user_layout;
      ConstraintLayout firstUserLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstUserLayout == null) {
        break missingId;
      }

      id = R.id.first_user_line;
      View firstUserLine = ViewBindings.findChildViewById(rootView, id);
      if (firstUserLine == null) {
        break missingId;
      }

      id = R.id.first_user_link_img_layout;
      ConstraintLayout firstUserLinkImgLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstUserLinkImgLayout == null) {
        break missingId;
      }

      id = R.id.first_user_title;
      ConstraintLayout firstUserTitle = ViewBindings.findChildViewById(rootView, id);
      if (firstUserTitle == null) {
        break missingId;
      }

      id = R.id.mai004_account_layout;
      ConstraintLayout mai004AccountLayout = ViewBindings.findChildViewById(rootView, id);
      if (mai004AccountLayout == null) {
        break missingId;
      }

      id = R.id.mai004_account_title;
      TextView mai004AccountTitle = ViewBindings.findChildViewById(rootView, id);
      if (mai004AccountTitle == null) {
        break missingId;
      }

      id = R.id.mai004_buy_pack;
      ConstraintLayout mai004BuyPack = ViewBindings.findChildViewById(rootView, id);
      if (mai004BuyPack == null) {
        break missingId;
      }

      id = R.id.mai004_buy_pack_caution;
      TextView mai004BuyPackCaution = ViewBindings.findChildViewById(rootView, id);
      if (mai004BuyPackCaution == null) {
        break missingId;
      }

      id = R.id.mai004_buy_pack_title;
      ConstraintLayout mai004BuyPackTitle = ViewBindings.findChildViewById(rootView, id);
      if (mai004BuyPackTitle == null) {
        break missingId;
      }

      id = R.id.mai004_favorites_arrow;
      // The ImageView type is enforced at this assignment, the same way as for the TextView
      // lookups.
      ImageView mai004FavoritesArrow = ViewBindings.findChildViewById(rootView, id);
      if (mai004FavoritesArrow == null) {
        break missingId;
      }

      id = R.id.mai004_favorites_layout;
      ConstraintLayout mai004FavoritesLayout = ViewBindings.findChildViewById(rootView, id);
      if (mai004FavoritesLayout == null) {
        break missingId;
      }

      id = R.id.mai004_favorites_title;
      TextView mai004FavoritesTitle = ViewBindings.findChildViewById(rootView, id);
      if (mai004FavoritesTitle == null) {
        break missingId;
      }

      id = R.id.mai004_logout_layout;
      ConstraintLayout mai004LogoutLayout = ViewBindings.findChildViewById(rootView, id);
      if (mai004LogoutLayout == null) {
        break missingId;
      }

      id = R.id.mai004_logout_link_img_layout;
      ConstraintLayout mai004LogoutLinkImgLayout = ViewBindings.findChildViewById(rootView, id);
      if (mai004LogoutLinkImgLayout == null) {
        break missingId;
      }

      id = R.id.mai004_logout_title;
      ConstraintLayout mai004LogoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (mai004LogoutTitle == null) {
        break missingId;
      }

      id = R.id.mai004_my_page_layout;
      ConstraintLayout mai004MyPageLayout = ViewBindings.findChildViewById(rootView, id);
      if (mai004MyPageLayout == null) {
        break missingId;
      }

      id = R.id.mai004_my_page_link_img_layout;
      ConstraintLayout mai004MyPageLinkImgLayout = ViewBindings.findChildViewById(rootView, id);
      if (mai004MyPageLinkImgLayout == null) {
        break missingId;
      }

      id = R.id.mai004_my_page_title;
      ConstraintLayout mai004MyPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (mai004MyPageTitle == null) {
        break missingId;
      }

      id = R.id.mai004_version_layout;
      ConstraintLayout mai004VersionLayout = ViewBindings.findChildViewById(rootView, id);
      if (mai004VersionLayout == null) {
        break missingId;
      }

      id = R.id.mai004_version_title;
      ConstraintLayout mai004VersionTitle = ViewBindings.findChildViewById(rootView, id);
      if (mai004VersionTitle == null) {
        break missingId;
      }

      id = R.id.mai004_wifi_switch;
      // A view under mai004_wifi_switch that is not a SwitchCompat throws ClassCastException here
      // before the null check is reached.
      SwitchCompat mai004WifiSwitch = ViewBindings.findChildViewById(rootView, id);
      if (mai004WifiSwitch == null) {
        break missingId;
      }

      id = R.id.mail_id;
      TextView mailId = ViewBindings.findChildViewById(rootView, id);
      if (mailId == null) {
        break missingId;
      }

      id = R.id.my_page_line;
      View myPageLine = ViewBindings.findChildViewById(rootView, id);
      if (myPageLine == null) {
        break missingId;
      }

      id = R.id.no_buy_pack_text;
      TextView noBuyPackText = ViewBindings.findChildViewById(rootView, id);
      if (noBuyPackText == null) {
        break missingId;
      }

      id = R.id.notice_layout;
      ConstraintLayout noticeLayout = ViewBindings.findChildViewById(rootView, id);
      if (noticeLayout == null) {
        break missingId;
      }

      id = R.id.notice_line;
      View noticeLine = ViewBindings.findChildViewById(rootView, id);
      if (noticeLine == null) {
        break missingId;
      }

      id = R.id.notice_link_img_layout;
      ConstraintLayout noticeLinkImgLayout = ViewBindings.findChildViewById(rootView, id);
      if (noticeLinkImgLayout == null) {
        break missingId;
      }

      id = R.id.notice_title;
      ConstraintLayout noticeTitle = ViewBindings.findChildViewById(rootView, id);
      if (noticeTitle == null) {
        break missingId;
      }

      id = R.id.others_layout;
      ConstraintLayout othersLayout = ViewBindings.findChildViewById(rootView, id);
      if (othersLayout == null) {
        break missingId;
      }

      id = R.id.others_title;
      TextView othersTitle = ViewBindings.findChildViewById(rootView, id);
      if (othersTitle == null) {
        break missingId;
      }

      id = R.id.privacy_policy_layout;
      ConstraintLayout privacyPolicyLayout = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyLayout == null) {
        break missingId;
      }

      id = R.id.privacy_policy_line;
      View privacyPolicyLine = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyLine == null) {
        break missingId;
      }

      id = R.id.privacy_policy_link_img_layout;
      ConstraintLayout privacyPolicyLinkImgLayout = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyLinkImgLayout == null) {
        break missingId;
      }

      id = R.id.privacy_policy_title;
      ConstraintLayout privacyPolicyTitle = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyTitle == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      // ProgressBar is enforced the same way. The element must be a ProgressBar or a subclass.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.purchase_layout;
      // The LinearLayout cast happens here, so swapping this container for another layout class in
      // the XML breaks bind at this line.
      LinearLayout purchaseLayout = ViewBindings.findChildViewById(rootView, id);
      if (purchaseLayout == null) {
        break missingId;
      }

      id = R.id.software_license_layout;
      ConstraintLayout softwareLicenseLayout = ViewBindings.findChildViewById(rootView, id);
      if (softwareLicenseLayout == null) {
        break missingId;
      }

      id = R.id.software_license_link_img_layout;
      ConstraintLayout softwareLicenseLinkImgLayout = ViewBindings.findChildViewById(rootView, id);
      if (softwareLicenseLinkImgLayout == null) {
        break missingId;
      }

      id = R.id.software_license_title;
      ConstraintLayout softwareLicenseTitle = ViewBindings.findChildViewById(rootView, id);
      if (softwareLicenseTitle == null) {
        break missingId;
      }

      id = R.id.user_support_layout;
      ConstraintLayout userSupportLayout = ViewBindings.findChildViewById(rootView, id);
      if (userSupportLayout == null) {
        break missingId;
      }

      id = R.id.user_support_line;
      View userSupportLine = ViewBindings.findChildViewById(rootView, id);
      if (userSupportLine == null) {
        break missingId;
      }

      id = R.id.user_support_link_img_layout;
      ConstraintLayout userSupportLinkImgLayout = ViewBindings.findChildViewById(rootView, id);
      if (userSupportLinkImgLayout == null) {
        break missingId;
      }

      id = R.id.user_support_title;
      ConstraintLayout userSupportTitle = ViewBindings.findChildViewById(rootView, id);
      if (userSupportTitle == null) {
        break missingId;
      }

      id = R.id.version_information;
      TextView versionInformation = ViewBindings.findChildViewById(rootView, id);
      if (versionInformation == null) {
        break missingId;
      }

      id = R.id.wifi_setting_layout;
      // The last lookup; reaching the return below means every earlier check passed.
      ConstraintLayout wifiSettingLayout = ViewBindings.findChildViewById(rootView, id);
      if (wifiSettingLayout == null) {
        break missingId;
      }

      // Casting rootView to ConstraintLayout happens only after all child lookups succeed, so a
      // tree whose root is another class fails here with ClassCastException. Many arguments share
      // the ConstraintLayout type, so swapping two of them would still compile but would store the
      // wrong view in a field. The order must be checked against the constructor's parameters.
      return new Mai004Binding((ConstraintLayout) rootView, accountInfo, accountLayout, accountLine,
          accuntLayoutEmpty, appSettingLayout, appSettingLine, appSettingTitle, buyPackEmpty,
          copyRight, favoriteSportsName, firstUserLayout, firstUserLine, firstUserLinkImgLayout,
          firstUserTitle, mai004AccountLayout, mai004AccountTitle, mai004BuyPack,
          mai004BuyPackCaution, mai004BuyPackTitle, mai004FavoritesArrow, mai004FavoritesLayout,
          mai004FavoritesTitle, mai004LogoutLayout, mai004LogoutLinkImgLayout, mai004LogoutTitle,
          mai004MyPageLayout, mai004MyPageLinkImgLayout, mai004MyPageTitle, mai004VersionLayout,
          mai004VersionTitle, mai004WifiSwitch, mailId, myPageLine, noBuyPackText, noticeLayout,
          noticeLine, noticeLinkImgLayout, noticeTitle, othersLayout, othersTitle,
          privacyPolicyLayout, privacyPolicyLine, privacyPolicyLinkImgLayout, privacyPolicyTitle,
          progressBar, purchaseLayout, softwareLicenseLayout, softwareLicenseLinkImgLayout,
          softwareLicenseTitle, userSupportLayout, userSupportLine, userSupportLinkImgLayout,
          userSupportTitle, versionInformation, wifiSettingLayout);
    }
    // Reached only by a break, so id holds the ID that failed. getResourceName turns the integer
    // into its package:type/entry form, making the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so bind declares nothing. Callers that want to survive a layout
    // without these IDs must catch NullPointerException around inflate or bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
