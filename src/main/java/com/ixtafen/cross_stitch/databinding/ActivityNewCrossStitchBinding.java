/*
 * Binds the views of the activity_new_cross_stitch layout to typed fields so callers reach them
 * without repeated lookups. Both inflate overloads inflate the layout and then pass its root to
 * bind, which is the only place a binding is built. bind looks up twenty-two child views by id in
 * a fixed order and throws if any one is absent, so a returned binding never holds a null view.
 * The root view must be a ConstraintLayout, and getRoot returns it.
 */
package com.ixtafen.cross_stitch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtafen.cross_stitch.R;
import com.ixtafen.cross_stitch.new_view.StitchView;
import com.ixtafen.cross_stitch.new_view.ThumbnailView;
import com.ixtafen.cross_stitch.widget.AdBgView;
import com.ixtafen.cross_stitch.widget.CutImageView;

public final class ActivityNewCrossStitchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is set once in the constructor and never reassigned, so it keeps pointing at
   * the view that bind found.
   */
  @NonNull
  public final ImageView back;

  @NonNull
  public final AdBgView bannerBg;

  @NonNull
  public final ConstraintLayout controlView;

  @NonNull
  public final StitchView crossStitch;

  @NonNull
  public final CutImageView cut;

  @NonNull
  public final ImageView cutall;

  @NonNull
  public final TextView mistake;

  @NonNull
  public final ImageView picinpic;

  @NonNull
  public final ThumbnailView preview;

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
  public final ImageView save;

  @NonNull
  public final View topBarBg;

  @NonNull
  public final ImageView undo;

  @NonNull
  public final LinearLayout watchAd;

  @NonNull
  public final TextView watchAdCoins;

  @NonNull
  public final ImageView zoom;

  @NonNull
  public final ImageView zoomin;

  @NonNull
  public final ImageView zoomout;

  /**
   * The constructor is private and its only caller is bind, so every instance has already passed
   * the missing-view checks.
   */
  private ActivityNewCrossStitchBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull AdBgView bannerBg, @NonNull ConstraintLayout controlView,
      @NonNull StitchView crossStitch, @NonNull CutImageView cut, @NonNull ImageView cutall,
      @NonNull TextView mistake, @NonNull ImageView picinpic, @NonNull ThumbnailView preview,
      @NonNull ImageView protect, @NonNull RecyclerView recyclerView, @NonNull ImageView redo,
      @NonNull TextView remain, @NonNull ImageView removeAd, @NonNull ImageView save,
      @NonNull View topBarBg, @NonNull ImageView undo, @NonNull LinearLayout watchAd,
      @NonNull TextView watchAdCoins, @NonNull ImageView zoom, @NonNull ImageView zoomin,
      @NonNull ImageView zoomout) {
    this.rootView = rootView;
    this.back = back;
    this.bannerBg = bannerBg;
    this.controlView = controlView;
    this.crossStitch = crossStitch;
    this.cut = cut;
    this.cutall = cutall;
    this.mistake = mistake;
    this.picinpic = picinpic;
    this.preview = preview;
    this.protect = protect;
    this.recyclerView = recyclerView;
    this.redo = redo;
    this.remain = remain;
    this.removeAd = removeAd;
    this.save = save;
    this.topBarBg = topBarBg;
    this.undo = undo;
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
  public static ActivityNewCrossStitchBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false means the root gets no layout params from a parent
    // and is added to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewCrossStitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while attachToRoot is false lets the inflater build the root's layout
    // params from that parent but leaves adding the view to the next step.
    View root = inflater.inflate(R.layout.activity_new_cross_stitch, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind may throw here, so a layout that lacks a required id fails at inflation rather than at
    // a later field access.
    return bind(root);
  }

  @NonNull
  public static ActivityNewCrossStitchBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in declaration order, and only the first absent view is reported; for example,
      // if both cut and zoom are missing, id holds R.id.cut when the block is left, and the
      // message names cut.
      id = R.id.back;
      // findChildViewById searches the descendants of rootView, so the root itself is never
      // matched.
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.banner_bg;
      AdBgView bannerBg = ViewBindings.findChildViewById(rootView, id);
      if (bannerBg == null) {
        break missingId;
      }

      id = R.id.control_view;
      ConstraintLayout controlView = ViewBindings.findChildViewById(rootView, id);
      if (controlView == null) {
        break missingId;
      }

      id = R.id.cross_stitch;
      StitchView crossStitch = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.picinpic;
      ImageView picinpic = ViewBindings.findChildViewById(rootView, id);
      if (picinpic == null) {
        break missingId;
      }

      id = R.id.preview;
      ThumbnailView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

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

      id = R.id.watch_ad;
      LinearLayout watchAd = ViewBindings.findChildViewById(rootView, id);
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

      // The cast comes only after every lookup succeeds; a root that is not a ConstraintLayout
      // raises ClassCastException instead of the missing-view error.
      return new ActivityNewCrossStitchBinding((ConstraintLayout) rootView, back, bannerBg,
          controlView, crossStitch, cut, cutall, mistake, picinpic, preview, protect, recyclerView,
          redo, remain, removeAd, save, topBarBg, undo, watchAd, watchAdCoins, zoom, zoomin,
          zoomout);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message names
    // the view in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
