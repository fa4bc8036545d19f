/*
 * Holds typed references to every view of the activity_share layout, so callers reach them through
 * fields instead of repeated id lookups. Either inflate overload builds the view tree and passes
 * its root to bind. bind looks up each id once and hands the results to the private constructor.
 * If a required view is absent, bind throws a NullPointerException that names it. Three views may
 * be absent without failing: banner_container, guide_line and view_1. All fields are final, so a
 * binding always reflects the one tree it was bound to.
 */
package com.ixtafen.cross_stitch.databinding;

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
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtafen.cross_stitch.R;
import com.ixtafen.cross_stitch.view.ShareAnimatorBgView;
import com.ixtafen.cross_stitch.view.ShareAnimatorView;

/**
 * Each instance belongs to exactly one bound tree, and its view fields are set once in the
 * constructor and never reassigned.
 */
public final class ActivityShareBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShareAnimatorBgView animatorBg;

  @NonNull
  public final ShareAnimatorView animatorView;

  /**
   * Nullable because bind stores whatever the lookup returns without checking it, so callers must
   * null-check before using this view.
   */
  @Nullable
  public final FrameLayout bannerContainer;

  @NonNull
  public final View bgView;

  @NonNull
  public final TextView copyLink;

  /**
   * Like bannerContainer, this is left null rather than failing when guide_line is not in the
   * tree.
   */
  @Nullable
  public final Guideline guideLine;

  @NonNull
  public final ImageView img;

  @NonNull
  public final LinearLayout linkLinear;

  @NonNull
  public final LinearLayout loading;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final View shareFb;

  @NonNull
  public final View shareIns;

  @NonNull
  public final LinearLayout shareLinear;

  @NonNull
  public final View shareMore;

  @NonNull
  public final View shareTwi;

  @NonNull
  public final Toolbar toolBar;

  /**
   * Unlike view2 and view3, this may be null, because bind does not check the lookup for view_1.
   */
  @Nullable
  public final View view1;

  @NonNull
  public final View view2;

  @NonNull
  public final View view3;

  /**
   * Called only from bind, after every required lookup has returned a non-null view.
   */
  private ActivityShareBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShareAnimatorBgView animatorBg, @NonNull ShareAnimatorView animatorView,
      @Nullable FrameLayout bannerContainer, @NonNull View bgView, @NonNull TextView copyLink,
      @Nullable Guideline guideLine, @NonNull ImageView img, @NonNull LinearLayout linkLinear,
      @NonNull LinearLayout loading, @NonNull ProgressBar progress, @NonNull View shareFb,
      @NonNull View shareIns, @NonNull LinearLayout shareLinear, @NonNull View shareMore,
      @NonNull View shareTwi, @NonNull Toolbar toolBar, @Nullable View view1,
      @NonNull View view2, @NonNull View view3) {
    this.rootView = rootView;
    this.animatorBg = animatorBg;
    this.animatorView = animatorView;
    this.bannerContainer = bannerContainer;
    this.bgView = bgView;
    this.copyLink = copyLink;
    this.guideLine = guideLine;
    this.img = img;
    this.linkLinear = linkLinear;
    this.loading = loading;
    this.progress = progress;
    this.shareFb = shareFb;
    this.shareIns = shareIns;
    this.shareLinear = shareLinear;
    this.shareMore = shareMore;
    this.shareTwi = shareTwi;
    this.toolBar = toolBar;
    this.view1 = view1;
    this.view2 = view2;
    this.view3 = view3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so LayoutInflater cannot build layout params for the root, and the
    // root's layout_ attributes take effect only once the caller attaches it to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout's root rather than the
    // parent; the parent is still passed so the root gets layout params that fit it.
    View root = inflater.inflate(R.layout.activity_share, parent, false);
    // If attachToParent is true with a null parent, this fails with a NullPointerException at
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShareBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block to the exception below.
    int id;
    // A labeled block lets any failed check jump straight to the error path with one break,
    // skipping the constructor call.
    missingId: {
      // id is assigned before every lookup, so after a break it still holds the id that was not
      // found. For example, if img is absent, id equals R.id.img and the message names that
      // resource.
      id = R.id.animator_bg;
      ShareAnimatorBgView animatorBg = ViewBindings.findChildViewById(rootView, id);
      if (animatorBg == null) {
        break missingId;
      }

      id = R.id.animator_view;
      ShareAnimatorView animatorView = ViewBindings.findChildViewById(rootView, id);
      if (animatorView == null) {
        break missingId;
      }

      // No null check here: a missing banner_container leaves the field null instead of aborting
      // the bind.
      id = R.id.banner_container;
      FrameLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.bg_view;
      View bgView = ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.copy_link;
      TextView copyLink = ViewBindings.findChildViewById(rootView, id);
      if (copyLink == null) {
        break missingId;
      }

      id = R.id.guide_line;
      Guideline guideLine = ViewBindings.findChildViewById(rootView, id);

      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.link_linear;
      LinearLayout linkLinear = ViewBindings.findChildViewById(rootView, id);
      if (linkLinear == null) {
        break missingId;
      }

      id = R.id.loading;
      LinearLayout loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      // Uses the platform android.R.id.progress rather than the app's R class, so the layout must
      // give this view that platform id.
      id = android.R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.share_fb;
      View shareFb = ViewBindings.findChildViewById(rootView, id);
      if (shareFb == null) {
        break missingId;
      }

      id = R.id.share_ins;
      View shareIns = ViewBindings.findChildViewById(rootView, id);
      if (shareIns == null) {
        break missingId;
      }

      id = R.id.share_linear;
      LinearLayout shareLinear = ViewBindings.findChildViewById(rootView, id);
      if (shareLinear == null) {
        break missingId;
      }

      id = R.id.share_more;
      View shareMore = ViewBindings.findChildViewById(rootView, id);
      if (shareMore == null) {
        break missingId;
      }

      id = R.id.share_twi;
      View shareTwi = ViewBindings.findChildViewById(rootView, id);
      if (shareTwi == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.view_1;
      // Stored even if null, matching the field's Nullable marking.
      View view1 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.view_2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.view_3;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout. It runs only
      // after all required lookups have passed.
      return new ActivityShareBinding((ConstraintLayout) rootView, animatorBg, animatorView,
          bannerContainer, bgView, copyLink, guideLine, img, linkLinear, loading, progress,
          shareFb, shareIns, shareLinear, shareMore, shareTwi, toolBar, view1, view2, view3);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
