/*
 * Holds typed references to the views of the activity_new_cross_stitch layout, whose root is a
 * ConstraintLayout. Both inflate overloads inflate that layout and pass the root to bind. bind
 * searches for 22 children in a fixed order and only then calls the private constructor, so a
 * returned binding always has every field filled. The first missing child aborts construction with
 * an exception naming its resource id, and the remaining children are never searched.
 */
package app.binding;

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

import com.ixtafen.cross_stitch.new_view.StitchView;
import com.ixtafen.cross_stitch.new_view.ThumbnailView;
import com.ixtafen.cross_stitch.widget.AdBgView;
import com.ixtafen.cross_stitch.widget.CutImageView;
import com.inapp.cross.stitch.R;

public final class ActivityNewCrossStitchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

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
  public final ImageView cutAll;

  @NonNull
  public final TextView mistake;

  @NonNull
  public final ImageView picInPic;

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

  /**
   * Typed only as View, so any view class carrying the top_bar_bg id satisfies the lookup.
   */
  @NonNull
  public final View topBarBg;

  @NonNull
  public final ImageView undo;

  @NonNull
  public final LinearLayout watchAd;

  @NonNull
  public final TextView watchAdCoins;

  /**
   * Filled from the id named zoom, whose constant is read from the com.applovin.sdk R class
   * instead of the app's own R.
   */
  @NonNull
  public final ImageView zoomButton;

  @NonNull
  public final ImageView zoomIn;

  @NonNull
  public final ImageView zoomOut;

  /**
   * Private, so the only way to obtain an instance is through bind, which passes only non-null
   * views.
   */
  private ActivityNewCrossStitchBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull AdBgView bannerBg, @NonNull ConstraintLayout controlView,
      @NonNull StitchView crossStitch, @NonNull CutImageView cut, @NonNull ImageView cutAll,
      @NonNull TextView mistake, @NonNull ImageView picInPic, @NonNull ThumbnailView preview,
      @NonNull ImageView protect, @NonNull RecyclerView recyclerView, @NonNull ImageView redo,
      @NonNull TextView remain, @NonNull ImageView removeAd, @NonNull ImageView save,
      @NonNull View topBarBg, @NonNull ImageView undo, @NonNull LinearLayout watchAd,
      @NonNull TextView watchAdCoins, @NonNull ImageView zoomButton, @NonNull ImageView zoomIn,
      @NonNull ImageView zoomOut) {
    this.rootView = rootView;
    this.back = back;
    this.bannerBg = bannerBg;
    this.controlView = controlView;
    this.crossStitch = crossStitch;
    this.cut = cut;
    this.cutAll = cutAll;
    this.mistake = mistake;
    this.picInPic = picInPic;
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
    this.zoomButton = zoomButton;
    this.zoomIn = zoomIn;
    this.zoomOut = zoomOut;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewCrossStitchBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; the caller decides where the root
    // goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewCrossStitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout root, which bind casts
    // to ConstraintLayout. Attaching is done separately through addView, and that call throws
    // NullPointerException if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.activity_new_cross_stitch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewCrossStitchBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Lookups run in the order below, and the first null ends the block with id still set to that
    // view's id. If both undo and zoomout are missing, for instance, the message names undo,
    // because zoomout is never reached.
    missingId: {
      id = R.id.back;
      // The found view is cast to the declared type on assignment. A view that has this id but a
      // different class therefore throws ClassCastException instead of reaching the missing-id
      // path.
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
      ImageView cutAll = ViewBindings.findChildViewById(rootView, id);
      if (cutAll == null) {
        break missingId;
      }

      id = R.id.mistake;
      TextView mistake = ViewBindings.findChildViewById(rootView, id);
      if (mistake == null) {
        break missingId;
      }

      id = R.id.picinpic;
      ImageView picInPic = ViewBindings.findChildViewById(rootView, id);
      if (picInPic == null) {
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
      // A null here means no view with top_bar_bg exists below the root at all, since any view
      // type is accepted.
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

      // The lookup still searches below rootView, so whichever view in this layout carries that id
      // value is bound as zoomButton.
      id = com.applovin.sdk.R.id.zoom;
      ImageView zoomButton = ViewBindings.findChildViewById(rootView, id);
      if (zoomButton == null) {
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

      // rootView is cast only after all 22 children are found. A root that is not a
      // ConstraintLayout throws ClassCastException here rather than producing the missing-view
      // message.
      return new ActivityNewCrossStitchBinding((ConstraintLayout) rootView, back, bannerBg,
          controlView, crossStitch, cut, cutAll, mistake, picInPic, preview, protect, recyclerView,
          redo, remain, removeAd, save, topBarBg, undo, watchAd, watchAdCoins, zoomButton, zoomIn,
          zoomOut);
    }
    // Reached only through a break. getResourceName throws Resources.NotFoundException if the id
    // has no resource name, which would replace the intended message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
