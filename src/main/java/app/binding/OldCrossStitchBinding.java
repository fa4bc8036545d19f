/*
 * Holds typed references to the views of R.layout.activity_old_cross_stitch, so callers reach each
 * widget through a field instead of repeated id lookups. Either inflate overload builds the view
 * tree and hands its root to bind. bind finds each child by id, throws on the first required one
 * that is absent, and passes the results to the private constructor. The fields are final, so the
 * binding keeps the references found at bind time. Three fields, bannerBg, picInPic and previewBg,
 * are nullable and are null whenever the bound tree has no view with their id.
 */
package app.binding;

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

import com.ixtafen.cross_stitch.view.CrossStitchView;
import com.ixtafen.cross_stitch.view.PreView;
import com.ixtafen.cross_stitch.widget.AdBgView;
import com.ixtafen.cross_stitch.widget.CircleProgressBar;
import com.ixtafen.cross_stitch.widget.CutImageView;
import com.inapp.cross.stitch.R;

public final class OldCrossStitchBinding implements ViewBinding {
  /**
   * Root of the bound tree and the value getRoot returns; it is the same object bind received,
   * cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  /**
   * bind looks this up without a null check, so it is null when the tree has no banner_bg view;
   * check it before each use.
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
  public final ImageView cutAll;

  @NonNull
  public final TextView mistake;

  /**
   * Optional like bannerBg: null when the tree holds no picinpic view.
   */
  @Nullable
  public final ImageView picInPic;

  @NonNull
  public final PreView preview;

  /**
   * The preview_bg lookup is never checked either, so null here means that id was absent from the
   * tree.
   */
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
  public final ImageView zoomIn;

  @NonNull
  public final ImageView zoomOut;

  private OldCrossStitchBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @Nullable AdBgView bannerBg, @NonNull FrameLayout bannerContainer,
      @NonNull ConstraintLayout controlView, @NonNull CrossStitchView crossStitch,
      @NonNull CutImageView cut, @NonNull ImageView cutAll, @NonNull TextView mistake,
      @Nullable ImageView picInPic, @NonNull PreView preview, @Nullable FrameLayout previewBg,
      @NonNull ImageView protect, @NonNull RecyclerView recyclerView, @NonNull ImageView redo,
      @NonNull TextView remain, @NonNull ImageView removeAd,
      @NonNull CircleProgressBar rewardProgress, @NonNull ImageView save,
      @NonNull View topBarBg, @NonNull ImageView undo, @NonNull ImageView videoCoins,
      @NonNull ConstraintLayout watchAd, @NonNull TextView watchAdCoins, @NonNull ImageView zoom,
      @NonNull ImageView zoomIn, @NonNull ImageView zoomOut) {
    this.rootView = rootView;
    this.back = back;
    this.bannerBg = bannerBg;
    this.bannerContainer = bannerContainer;
    this.controlView = controlView;
    this.crossStitch = crossStitch;
    this.cut = cut;
    this.cutAll = cutAll;
    this.mistake = mistake;
    this.picInPic = picInPic;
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
    this.zoomIn = zoomIn;
    this.zoomOut = zoomOut;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view handed to bind, which callers attach to a window or parent to show the
    // screen.
    return rootView;
  }

  @NonNull
  public static OldCrossStitchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root gets no layout params from a parent until
    // it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OldCrossStitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout params that suit it; attaching is
    // always left to the step below. Because attachToRoot is false, inflate returns the layout's
    // own root, so bind gets that root and not the parent.
    View root = inflater.inflate(R.layout.activity_old_cross_stitch, parent, false);
    // A true attachToParent needs a non-null parent; with a null parent, addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose descendants carry the expected ids, not only on one made by inflate;
   * each findChildViewById call searches below rootView for one id.
   */
  @NonNull
  public static OldCrossStitchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing;
    // optional views are looked up without a check.
    int id;
    // id is overwritten before each required lookup, so after a break it still holds the id that
    // failed. The optional lookups pass their id inline and never change it.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // A null result is kept as is, and binding still succeeds without this view.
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
      ImageView cutAll = ViewBindings.findChildViewById(rootView, id);
      if (cutAll == null) {
        break missingId;
      }

      id = R.id.mistake;
      TextView mistake = ViewBindings.findChildViewById(rootView, id);
      if (mistake == null) {
        break missingId;
      }

      ImageView picInPic = ViewBindings.findChildViewById(rootView, R.id.picinpic);

      id = R.id.preview;
      PreView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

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

      id = com.applovin.sdk.R.id.zoom;
      ImageView zoom = ViewBindings.findChildViewById(rootView, id);
      if (zoom == null) {
        break missingId;
      }

      id = R.id.zoomin;
      ImageView zoomIn = ViewBindings.findChildViewById(rootView, id);
      if (zoomIn == null) {
        break missingId;
      }

      id = R.id.zoomout;
      ImageView zoomOut = ViewBindings.findChildViewById(rootView, id);
      if (zoomOut == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException
      // here, after all lookups have passed.
      return new OldCrossStitchBinding((ConstraintLayout) rootView, back, bannerBg, bannerContainer,
          controlView, crossStitch, cut, cutAll, mistake, picInPic, preview, previewBg, protect,
          recyclerView, redo, remain, removeAd, rewardProgress, save, topBarBg, undo, videoCoins,
          watchAd, watchAdCoins, zoom, zoomIn, zoomOut);
    }
    // Reached only through a break, so id names the first missing required view in lookup order:
    // if both cut and undo are absent, the message names cut, because cut is checked first.
    // getResourceName gives the full name in the form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is ever returned: bind either builds a complete object or throws.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
