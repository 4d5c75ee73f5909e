/*
 * Binds the views of the quality_layout resource to typed fields. There are four quality choices
 * (auto, high, low and standard). Each has a TextView, a ConstraintLayout container and an
 * ImageView ending in "Selected". A cancel image, a plain View, a NestedScrollView and a title
 * complete the set. Either inflate overload builds the tree and passes it to bind, which must find
 * all sixteen children before the private constructor runs, so every public field is non-null.
 */
package jp.co.talrotia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.talrotia.R;

public final class QualityLayoutBinding implements ViewBinding {
  /**
   * Top-level ConstraintLayout, returned by getRoot. The child that shares the layout's name is a
   * separate NestedScrollView, held in qualityLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView prg001QualityAuto;

  @NonNull
  public final ConstraintLayout prg001QualityAutoLayout;

  @NonNull
  public final ImageView prg001QualityAutoSelected;

  @NonNull
  public final TextView prg001QualityHigh;

  @NonNull
  public final ConstraintLayout prg001QualityHighLayout;

  @NonNull
  public final ImageView prg001QualityHighSelected;

  @NonNull
  public final TextView prg001QualityLow;

  @NonNull
  public final ConstraintLayout prg001QualityLowLayout;

  @NonNull
  public final ImageView prg001QualityLowSelected;

  @NonNull
  public final TextView prg001QualityStandard;

  @NonNull
  public final ConstraintLayout prg001QualityStandardLayout;

  @NonNull
  public final ImageView prg001QualityStandardSelected;

  @NonNull
  public final ImageView qualityCancel;

  /**
   * Declared as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View qualityEmpty;

  /**
   * Has the same name as the layout resource, but this is a child found under the id
   * quality_layout, not the root.
   */
  @NonNull
  public final NestedScrollView qualityLayout;

  @NonNull
  public final TextView title;

  /**
   * Private; the only caller is bind, and only after all sixteen lookups have succeeded.
   */
  private QualityLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView prg001QualityAuto, @NonNull ConstraintLayout prg001QualityAutoLayout,
      @NonNull ImageView prg001QualityAutoSelected, @NonNull TextView prg001QualityHigh,
      @NonNull ConstraintLayout prg001QualityHighLayout,
      @NonNull ImageView prg001QualityHighSelected, @NonNull TextView prg001QualityLow,
      @NonNull ConstraintLayout prg001QualityLowLayout,
      @NonNull ImageView prg001QualityLowSelected, @NonNull TextView prg001QualityStandard,
      @NonNull ConstraintLayout prg001QualityStandardLayout,
      @NonNull ImageView prg001QualityStandardSelected, @NonNull ImageView qualityCancel,
      @NonNull View qualityEmpty, @NonNull NestedScrollView qualityLayout,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.prg001QualityAuto = prg001QualityAuto;
    this.prg001QualityAutoLayout = prg001QualityAutoLayout;
    this.prg001QualityAutoSelected = prg001QualityAutoSelected;
    this.prg001QualityHigh = prg001QualityHigh;
    this.prg001QualityHighLayout = prg001QualityHighLayout;
    this.prg001QualityHighSelected = prg001QualityHighSelected;
    this.prg001QualityLow = prg001QualityLow;
    this.prg001QualityLowLayout = prg001QualityLowLayout;
    this.prg001QualityLowSelected = prg001QualityLowSelected;
    this.prg001QualityStandard = prg001QualityStandard;
    this.prg001QualityStandardLayout = prg001QualityStandardLayout;
    this.prg001QualityStandardSelected = prg001QualityStandardSelected;
    this.qualityCancel = qualityCancel;
    this.qualityEmpty = qualityEmpty;
    this.qualityLayout = qualityLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QualityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root is inflated without container layout params and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QualityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent but with attach set to false gives the root layout params from
    // that parent; attaching, if wanted, is done by the addView below.
    View root = inflater.inflate(R.layout.quality_layout, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QualityLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing child; id then names it for the exception.
    int id;
    // Lookups run in a fixed order: auto, high, low and standard, each as text, layout and
    // selected, then the remaining views. If several ids are missing, only the earliest in this
    // order appears in the exception.
    missingId: {
      id = R.id.prg001_quality_auto;
      TextView prg001QualityAuto = ViewBindings.findChildViewById(rootView, id);
      if (prg001QualityAuto == null) {
        break missingId;
      }

      id = R.id.prg001_quality_auto_layout;
      ConstraintLayout prg001QualityAutoLayout = ViewBindings.findChildViewById(rootView, id);
      if (prg001QualityAutoLayout == null) {
        break missingId;
      }

      id = R.id.prg001_quality_auto_selected;
      ImageView prg001QualityAutoSelected = ViewBindings.findChildViewById(rootView, id);
      if (prg001QualityAutoSelected == null) {
        break missingId;
      }

      id = R.id.prg001_quality_high;
      TextView prg001QualityHigh = ViewBindings.findChildViewById(rootView, id);
      if (prg001QualityHigh == null) {
        break missingId;
      }

      id = R.id.prg001_quality_high_layout;
      ConstraintLayout prg001QualityHighLayout = ViewBindings.findChildViewById(rootView, id);
      if (prg001QualityHighLayout == null) {
        break missingId;
      }

      id = R.id.prg001_quality_high_selected;
      ImageView prg001QualityHighSelected = ViewBindings.findChildViewById(rootView, id);
      if (prg001QualityHighSelected == null) {
        break missingId;
      }

      id = R.id.prg001_quality_low;
      TextView prg001QualityLow = ViewBindings.findChildViewById(rootView, id);
      if (prg001QualityLow == null) {
        break missingId;
      }

      id = R.id.prg001_quality_low_layout;
      ConstraintLayout prg001QualityLowLayout = ViewBindings.findChildViewById(rootView, id);
      if (prg001QualityLowLayout == null) {
        break missingId;
      }

      id = R.id.prg001_quality_low_selected;
      ImageView prg001QualityLowSelected = ViewBindings.findChildViewById(rootView, id);
      if (prg001QualityLowSelected == null) {
        break missingId;
      }

      id = R.id.prg001_quality_standard;
      TextView prg001QualityStandard = ViewBindings.findChildViewById(rootView, id);
      if (prg001QualityStandard == null) {
        break missingId;
      }

      id = R.id.prg001_quality_standard_layout;
      ConstraintLayout prg001QualityStandardLayout = ViewBindings.findChildViewById(rootView, id);
      if (prg001QualityStandardLayout == null) {
        break missingId;
      }

      id = R.id.prg001_quality_standard_selected;
      ImageView prg001QualityStandardSelected = ViewBindings.findChildViewById(rootView, id);
      if (prg001QualityStandardSelected == null) {
        break missingId;
      }

      id = R.id.quality_cancel;
      ImageView qualityCancel = ViewBindings.findChildViewById(rootView, id);
      if (qualityCancel == null) {
        break missingId;
      }

      id = R.id.quality_empty;
      // Found as a plain View, so the view behind quality_empty may be of any class without this
      // line failing.
      View qualityEmpty = ViewBindings.findChildViewById(rootView, id);
      if (qualityEmpty == null) {
        break missingId;
      }

      id = R.id.quality_layout;
      NestedScrollView qualityLayout = ViewBindings.findChildViewById(rootView, id);
      if (qualityLayout == null) {
        break missingId;
      }

      id = R.id.title;
      // The search covers only views under rootView, so another view with the common id "title"
      // elsewhere in the screen does not affect this lookup.
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the given root is not a ConstraintLayout.
      return new QualityLayoutBinding((ConstraintLayout) rootView, prg001QualityAuto,
          prg001QualityAutoLayout, prg001QualityAutoSelected, prg001QualityHigh,
          prg001QualityHighLayout, prg001QualityHighSelected, prg001QualityLow,
          prg001QualityLowLayout, prg001QualityLowSelected, prg001QualityStandard,
          prg001QualityStandardLayout, prg001QualityStandardSelected, qualityCancel, qualityEmpty,
          qualityLayout, title);
    }
    // getResourceName gives the "package:type/entry" form; for example, a missing title yields
    // "Missing required view with ID: jp.co.talrotia:id/title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
