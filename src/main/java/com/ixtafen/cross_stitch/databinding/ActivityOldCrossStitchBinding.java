/*
 * Binds the views of the activity_old_cross_stitch layout to typed fields, following the same
 * inflate-then-bind path as the other activity bindings. bind looks up each child by id in a fixed
 * order. Twenty-three of the lookups are required: the first one that is missing stops the process
 * with an exception that names its id. Three lookups (bannerBg, picinpic and previewBg) are
 * optional, so their fields may be null in a valid binding. The root view must be a
 * ConstraintLayout, and getRoot returns it.
 */
package com.ixtafen.cross_stitch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtafen.cross_stitch.R;
import com.ixtafen.cross_stitch.view.CrossStitchView;
import com.ixtafen.cross_stitch.view.PreView;
import com.ixtafen.cross_stitch.widget.AdBgView;
import com.ixtafen.cross_stitch.widget.CircleProgressBar;
import com.ixtafen.cross_stitch.widget.CutImageView;

public final class ActivityOldCrossStitchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  /**
   * May be null because bind looks it up without treating absence as an error.
   */
  @Nullable
  public final AdBgView bannerBg;

  @NonNull
  public final FrameLayout bannerContainer;

  @NonNull
  public final ConstraintLayout controlView;

  @NonNull
  public final CrossStitchView crossStitch;

  @NonNull
  public final CutImageView cut;

  @NonNull
  public final ImageView cutall;

  @NonNull
  public final TextView mistake;

  @Nullable
  public final ImageView picinpic;

  @NonNull
  public final PreView preview;

  @Nullable
  public final FrameLayout previewBg;

  @NonNull
  public final ImageView protect;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView redo;

  @NonNull
  public final TextView remain;

  @NonNull
  public final ImageView removeAd;

  @NonNull
  public final CircleProgressBar rewardProgress;

  @NonNull
  public final ImageView save;

  @NonNull
  public final View topBarBg;

  @NonNull
  public final ImageView undo;

  @NonNull
  public final ImageView videoCoins;

  @NonNull
  public final ConstraintLayout watchAd;

  @NonNull
  public final TextView watchAdCoins;

  @NonNull
  public final ImageView zoom;

  @NonNull
  public final ImageView zoomin;

  @NonNull
  public final ImageView zoomout;

  /**
   * The constructor is private and is called only from bind, after every required view has been
   * found.
   */
  private ActivityOldCrossStitchBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @Nullable AdBgView bannerBg, @NonNull FrameLayout bannerContainer,
      @NonNull ConstraintLayout controlView, @NonNull CrossStitchView crossStitch,
      @NonNull CutImageView cut, @NonNull ImageView cutall, @NonNull TextView mistake,
      @Nullable ImageView picinpic, @NonNull PreView preview, @Nullable FrameLayout previewBg,
      @NonNull ImageView protect, @NonNull RecyclerView recyclerView, @NonNull ImageView redo,
      @NonNull TextView remain, @NonNull ImageView removeAd, @NonNull CircleProgressBar rewardProgress,
      @NonNull ImageView save, @NonNull View topBarBg, @NonNull ImageView undo,
      @NonNull ImageView videoCoins, @NonNull ConstraintLayout watchAd,
      @NonNull TextView watchAdCoins, @NonNull ImageView zoom, @NonNull ImageView zoomin,
      @NonNull ImageView zoomout) {
    this.rootView = rootView;
    this.back = back;
    this.bannerBg = bannerBg;
    this.bannerContainer = bannerContainer;
    this.controlView = controlView;
    this.crossStitch = crossStitch;
    this.cut = cut;
    this.cutall = cutall;
    this.mistake = mistake;
    this.picinpic = picinpic;
    this.preview = preview;
    this.previewBg = previewBg;
    this.protect = protect;
    this.recyclerView = recyclerView;
    this.redo = redo;
    this.remain = remain;
    this.removeAd = removeAd;
    this.rewardProgress = rewardProgress;
    this.save = save;
    this.topBarBg = topBarBg;
    this.undo = undo;
    this.videoCoins = videoCoins;
    this.watchAd = watchAd;
    this.watchAdCoins = watchAdCoins;
    this.zoom = zoom;
    this.zoomin = zoomin;
    this.zoomout = zoomout;
  }

  /**
   * Returns the same object bind received as rootView, cast to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOldCrossStitchBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToParent false, the root gets no parent-derived layout params
    // and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOldCrossStitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is supplied only so the inflater can create the root's layout params;
    // attachToRoot stays false so that adding the view is controlled by the flag below.
    View root = inflater.inflate(R.layout.activity_old_cross_stitch, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOldCrossStitchBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // Required views are checked in declaration order; if both mistake and save are absent, id
      // is R.id.mistake when the block is left, so only mistake is reported.
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // This optional lookup does not assign id, so a missing banner_bg neither breaks out of the
      // block nor changes which id a later failure reports.
      AdBgView bannerBg = ViewBindings.findChildViewById(rootView, R.id.banner_bg);

      id = R.id.banner_container;
      FrameLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.control_view;
      ConstraintLayout controlView = ViewBindings.findChildViewById(rootView, id);
      if (controlView == null) {
        break missingId;
      }

      id = R.id.cross_stitch;
      CrossStitchView crossStitch = ViewBindings.findChildViewById(rootView, id);
      if (crossStitch == null) {
        break missingId;
      }

      id = R.id.cut;
      CutImageView cut = ViewBindings.findChildViewById(rootView, id);
      if (cut == null) {
        break missingId;
      }

      id = R.id.cutall;
      ImageView cutall = ViewBindings.findChildViewById(rootView, id);
      if (cutall == null) {
        break missingId;
      }

      id = R.id.mistake;
      TextView mistake = ViewBindings.findChildViewById(rootView, id);
      if (mistake == null) {
        break missingId;
      }

      // picinpic is optional in the same way: it is looked up with a literal id and kept even when
      // null.
      ImageView picinpic = ViewBindings.findChildViewById(rootView, R.id.picinpic);

      id = R.id.preview;
      PreView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      // previewBg is the third optional view; a null result is passed straight into the
      // constructor.
      FrameLayout previewBg = ViewBindings.findChildViewById(rootView, R.id.preview_bg);

      id = R.id.protect;
      ImageView protect = ViewBindings.findChildViewById(rootView, id);
      if (protect == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.redo;
      ImageView redo = ViewBindings.findChildViewById(rootView, id);
      if (redo == null) {
        break missingId;
      }

      id = R.id.remain;
      TextView remain = ViewBindings.findChildViewById(rootView, id);
      if (remain == null) {
        break missingId;
      }

      id = R.id.remove_ad;
      ImageView removeAd = ViewBindings.findChildViewById(rootView, id);
      if (removeAd == null) {
        break missingId;
      }

      // Unlike the optional views, rewardProgress is required; the id assignment before the lookup
      // makes it the view named in the error if it is missing.
      id = R.id.reward_progress;
      CircleProgressBar rewardProgress = ViewBindings.findChildViewById(rootView, id);
      if (rewardProgress == null) {
        break missingId;
      }

      id = R.id.save;
      ImageView save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.top_bar_bg;
      View topBarBg = ViewBindings.findChildViewById(rootView, id);
      if (topBarBg == null) {
        break missingId;
      }

      id = R.id.undo;
      ImageView undo = ViewBindings.findChildViewById(rootView, id);
      if (undo == null) {
        break missingId;
      }

      id = R.id.video_coins;
      ImageView videoCoins = ViewBindings.findChildViewById(rootView, id);
      if (videoCoins == null) {
        break missingId;
      }

      id = R.id.watch_ad;
      ConstraintLayout watchAd = ViewBindings.findChildViewById(rootView, id);
      if (watchAd == null) {
        break missingId;
      }

      id = R.id.watch_ad_coins;
      TextView watchAdCoins = ViewBindings.findChildViewById(rootView, id);
      if (watchAdCoins == null) {
        break missingId;
      }

      id = R.id.zoom;
      ImageView zoom = ViewBindings.findChildViewById(rootView, id);
      if (zoom == null) {
        break missingId;
      }

      id = R.id.zoomin;
      ImageView zoomin = ViewBindings.findChildViewById(rootView, id);
      if (zoomin == null) {
        break missingId;
      }

      id = R.id.zoomout;
      ImageView zoomout = ViewBindings.findChildViewById(rootView, id);
      if (zoomout == null) {
        break missingId;
      }

      // The cast is reached only after all required lookups succeed; a root of another type fails
      // with ClassCastException rather than the missing-view message.
      return new ActivityOldCrossStitchBinding((ConstraintLayout) rootView, back, bannerBg,
          bannerContainer, controlView, crossStitch, cut, cutall, mistake, picinpic, preview,
          previewBg, protect, recyclerView, redo, remain, removeAd, rewardProgress, save,
          topBarBg, undo, videoCoins, watchAd, watchAdCoins, zoom, zoomin, zoomout);
    }
    // Converts the id of the first missing required view into its package:type/entry name for the
    // error message; the optional ids never reach this point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
