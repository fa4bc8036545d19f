/*
 * Holds typed references to the views of the activity_invite layout under a ConstraintLayout root.
 * The inflate overloads inflate the layout and hand its root to bind. bind looks up twenty-one
 * required children in a fixed order, plus one optional guideline. Only when every required child
 * is found does bind call the private constructor; otherwise it throws a NullPointerException
 * carrying the resource name of the first missing ID. Fields typed as plain View, such as anchor
 * and shareFb, accept any view class, since bind only requires that a view with the ID exists.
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
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.inapp.cross.stitch.R;

@SuppressWarnings("all")
public final class ActivityInviteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View anchor;

  /**
   * banner is a TextView here, while bannerContainer and topBanner are FrameLayouts. Each one is
   * found under its own ID.
   */
  @NonNull
  public final TextView banner;

  @NonNull
  public final FrameLayout bannerContainer;

  @NonNull
  public final ImageView close;

  @Nullable
  public final Guideline guideLine;

  @NonNull
  public final TextView inviteTitle;

  @NonNull
  public final TextView linkCopy;

  @NonNull
  public final Group linkGroup;

  @NonNull
  public final TextView linkInfo;

  @NonNull
  public final TextView msg;

  @NonNull
  public final FrameLayout share1;

  @NonNull
  public final FrameLayout share2;

  @NonNull
  public final FrameLayout share3;

  @NonNull
  public final FrameLayout share4;

  @NonNull
  public final View shareFb;

  @NonNull
  public final View shareIns;

  @NonNull
  public final View shareMore;

  @NonNull
  public final View shareTwi;

  @NonNull
  public final FrameLayout topBanner;

  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  @NonNull
  public final View view3;

  private ActivityInviteBinding(@NonNull ConstraintLayout rootView, @NonNull View anchor,
      @NonNull TextView banner, @NonNull FrameLayout bannerContainer, @NonNull ImageView close,
      @Nullable Guideline guideLine, @NonNull TextView inviteTitle, @NonNull TextView linkCopy,
      @NonNull Group linkGroup, @NonNull TextView linkInfo, @NonNull TextView msg,
      @NonNull FrameLayout share1, @NonNull FrameLayout share2, @NonNull FrameLayout share3,
      @NonNull FrameLayout share4, @NonNull View shareFb, @NonNull View shareIns,
      @NonNull View shareMore, @NonNull View shareTwi, @NonNull FrameLayout topBanner,
      @NonNull View view1, @NonNull View view2, @NonNull View view3) {
    this.rootView = rootView;
    this.anchor = anchor;
    this.banner = banner;
    this.bannerContainer = bannerContainer;
    this.close = close;
    this.guideLine = guideLine;
    this.inviteTitle = inviteTitle;
    this.linkCopy = linkCopy;
    this.linkGroup = linkGroup;
    this.linkInfo = linkInfo;
    this.msg = msg;
    this.share1 = share1;
    this.share2 = share2;
    this.share3 = share3;
    this.share4 = share4;
    this.shareFb = shareFb;
    this.shareIns = shareIns;
    this.shareMore = shareMore;
    this.shareTwi = shareTwi;
    this.topBanner = topBanner;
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
  public static ActivityInviteBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates unattached, with no parent from which to derive layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false in this call, so the root is attached at most once, by the
    // addView below.
    View root = inflater.inflate(R.layout.activity_invite, parent, false);
    if (attachToParent) {
      // Throws if parent is null while attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInviteBinding bind(@NonNull View rootView) {
    // Required children are looked up in turn; the first missing one leaves the block with its ID.
    // The guideline is optional and may be null.
    int id;
    missingId: {
      id = R.id.anchor;
      View anchor = ViewBindings.findChildViewById(rootView, id);
      if (anchor == null) {
        break missingId;
      }

      id = R.id.banner;
      TextView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.banner_container;
      FrameLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      // Not checked against null, and id is not updated, so a missing guide_line leaves any later
      // error naming a required ID.
      Guideline guideLine = ViewBindings.findChildViewById(rootView, R.id.guide_line);

      id = R.id.invite_title;
      TextView inviteTitle = ViewBindings.findChildViewById(rootView, id);
      if (inviteTitle == null) {
        break missingId;
      }

      id = R.id.link_copy;
      TextView linkCopy = ViewBindings.findChildViewById(rootView, id);
      if (linkCopy == null) {
        break missingId;
      }

      id = R.id.link_group;
      Group linkGroup = ViewBindings.findChildViewById(rootView, id);
      if (linkGroup == null) {
        break missingId;
      }

      id = R.id.link_info;
      TextView linkInfo = ViewBindings.findChildViewById(rootView, id);
      if (linkInfo == null) {
        break missingId;
      }

      id = R.id.msg;
      TextView msg = ViewBindings.findChildViewById(rootView, id);
      if (msg == null) {
        break missingId;
      }

      // The four share containers are checked in numeric order, so if share_2 and share_4 are both
      // missing, the message names share_2.
      id = R.id.share_1;
      FrameLayout share1 = ViewBindings.findChildViewById(rootView, id);
      if (share1 == null) {
        break missingId;
      }

      id = R.id.share_2;
      FrameLayout share2 = ViewBindings.findChildViewById(rootView, id);
      if (share2 == null) {
        break missingId;
      }

      id = R.id.share_3;
      FrameLayout share3 = ViewBindings.findChildViewById(rootView, id);
      if (share3 == null) {
        break missingId;
      }

      id = R.id.share_4;
      FrameLayout share4 = ViewBindings.findChildViewById(rootView, id);
      if (share4 == null) {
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

      id = R.id.top_banner;
      FrameLayout topBanner = ViewBindings.findChildViewById(rootView, id);
      if (topBanner == null) {
        break missingId;
      }

      id = R.id.view_1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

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

      // Every required lookup has succeeded here, but guideLine may still be null.
      return new ActivityInviteBinding((ConstraintLayout) rootView, anchor, banner,
          bannerContainer, close, guideLine, inviteTitle, linkCopy, linkGroup, linkInfo, msg,
          share1, share2, share3, share4, shareFb, shareIns, shareMore, shareTwi, topBanner, view1,
          view2, view3);
    }
    // Reached only through a break. getResourceName turns the int held in id into the
    // package-qualified name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
