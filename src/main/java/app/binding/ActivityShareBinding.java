/*
 * Holds typed references to the views of the activity_share layout, so callers can reach them
 * without their own lookups. Either inflate overload builds the view tree and hands its root to
 * bind. bind finds each child by id, stops at the first required view that is absent and reports
 * it by resource name; otherwise it passes every view to the private constructor. The object only
 * keeps these references and does not change the views. The banner container, guide line and
 * view_1 lookups are never checked, so those three fields can be null and callers must test them
 * before use.
 */
package app.binding;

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

import com.ixtafen.cross_stitch.view.ShareAnimatorBgView;
import com.ixtafen.cross_stitch.view.ShareAnimatorView;
import com.inapp.cross.stitch.R;

public final class ActivityShareBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShareAnimatorBgView animatorBg;

  @NonNull
  public final ShareAnimatorView animatorView;

  /**
   * Null when no view with the banner_container id sits under the root, because bind stores this
   * lookup result without checking it.
   */
  @Nullable
  public final FrameLayout bannerContainer;

  @NonNull
  public final View bgView;

  @NonNull
  public final TextView copyLink;

  /**
   * May be null for the same reason as bannerContainer: the guide_line lookup is stored unchecked.
   */
  @Nullable
  public final Guideline guideLine;

  @NonNull
  public final ImageView image;

  @NonNull
  public final LinearLayout linkLinear;

  @NonNull
  public final LinearLayout loading;

  @NonNull
  public final ProgressBar progressBar;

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
   * Optional like the two fields above, while view2 and view3 must be present for bind to succeed.
   */
  @Nullable
  public final View view1;

  @NonNull
  public final View view2;

  @NonNull
  public final View view3;

  /**
   * Only bind calls this, and only after every required lookup has succeeded, so the non-null
   * parameters really are non-null here.
   */
  private ActivityShareBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShareAnimatorBgView animatorBg, @NonNull ShareAnimatorView animatorView,
      @Nullable FrameLayout bannerContainer, @NonNull View bgView, @NonNull TextView copyLink,
      @Nullable Guideline guideLine, @NonNull ImageView image, @NonNull LinearLayout linkLinear,
      @NonNull LinearLayout loading, @NonNull ProgressBar progressBar, @NonNull View shareFb,
      @NonNull View shareIns, @NonNull LinearLayout shareLinear, @NonNull View shareMore,
      @NonNull View shareTwi, @NonNull Toolbar toolBar, @Nullable View view1, @NonNull View view2,
      @NonNull View view3) {
    this.rootView = rootView;
    this.animatorBg = animatorBg;
    this.animatorView = animatorView;
    this.bannerContainer = bannerContainer;
    this.bgView = bgView;
    this.copyLink = copyLink;
    this.guideLine = guideLine;
    this.image = image;
    this.linkLinear = linkLinear;
    this.loading = loading;
    this.progressBar = progressBar;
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
    // Passes no parent, so the inflater has no parent to build LayoutParams for the root and
    // attaches the root nowhere; the caller must add it to a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attachToParent is true, so the inflater returns
    // the layout root rather than the parent, and the parent only supplies the root's
    // LayoutParams. Attaching by hand afterwards means bind always receives the layout root.
    View root = inflater.inflate(R.layout.activity_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShareBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing;
    // the banner container, guide line and view_1 are optional.
    int id;
    missingId: {
      id = R.id.animator_bg;
      // findChildViewById searches the views below rootView, including nested ones, so the root's
      // own id is never matched.
      ShareAnimatorBgView animatorBg = ViewBindings.findChildViewById(rootView, id);
      if (animatorBg == null) {
        break missingId;
      }

      id = R.id.animator_view;
      ShareAnimatorView animatorView = ViewBindings.findChildViewById(rootView, id);
      if (animatorView == null) {
        break missingId;
      }

      // Looked up with no null check; a null result goes straight into the constructor.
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
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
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

      // Uses the platform id android.R.id.progress rather than one from this app's R class, so the
      // layout must give the progress bar that framework id.
      id = android.R.id.progress;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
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

      // The cast requires the layout root to be a ConstraintLayout; any other root type makes bind
      // throw ClassCastException even when every child was found.
      return new ActivityShareBinding((ConstraintLayout) rootView, animatorBg, animatorView,
          bannerContainer, bgView, copyLink, guideLine, image, linkLinear, loading, progressBar,
          shareFb, shareIns, shareLinear, shareMore, shareTwi, toolBar, view1, view2, view3);
    }
    // Reached only through a break, with id still holding the value assigned just before the
    // failing lookup. For example, if both img and tool_bar are absent, the img check runs first,
    // so the message names img. getResourceName renders the id as package:type/name text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
