/*
 * Binds the tip dialog layout, whose root is a LinearLayout, to sixteen typed fields. inflate
 * builds R.layout.dialog_tip and passes the root to bind. bind checks the sixteen ids in turn and
 * builds the binding only if all are present; otherwise it throws, naming the first one absent. No
 * field here is optional, so once bind has returned each field can be used without a null check.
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
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtafen.cross_stitch.widget.AdjustImageView;
import com.ixtafen.cross_stitch.widget.RatioConstraintLayout;
import com.inapp.cross.stitch.R;

public final class TipDialogBinding implements ViewBinding {
  /**
   * A LinearLayout, unlike the ConstraintLayout roots of the other bindings; getRoot returns this
   * type, so callers can use LinearLayout methods without a cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView addCoins;

  @NonNull
  public final TextView balance;

  /**
   * A ConstraintLayout Barrier positions other views and draws nothing itself, yet it is still a
   * required view, so bind fails if the layout lacks it.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView freeUnpick;

  @NonNull
  public final AdjustImageView img;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView sub;

  @NonNull
  public final TextView subCancel;

  @NonNull
  public final TextView tipMsg;

  @NonNull
  public final TextView tipTitle;

  @NonNull
  public final RatioConstraintLayout topBar;

  @NonNull
  public final AdjustImageView topBarBg;

  @NonNull
  public final TextView totalCoins;

  @NonNull
  public final TextView videoAd;

  @NonNull
  public final TextView warning;

  /**
   * Called only from bind, once all sixteen lookups have returned non-null views.
   */
  private TipDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView addCoins,
      @NonNull TextView balance, @NonNull Barrier barrier, @NonNull TextView cancel,
      @NonNull TextView freeUnpick, @NonNull AdjustImageView img, @NonNull TextView price,
      @NonNull TextView sub, @NonNull TextView subCancel, @NonNull TextView tipMsg,
      @NonNull TextView tipTitle, @NonNull RatioConstraintLayout topBar,
      @NonNull AdjustImageView topBarBg, @NonNull TextView totalCoins, @NonNull TextView videoAd,
      @NonNull TextView warning) {
    this.rootView = rootView;
    this.addCoins = addCoins;
    this.balance = balance;
    this.barrier = barrier;
    this.cancel = cancel;
    this.freeUnpick = freeUnpick;
    this.img = img;
    this.price = price;
    this.sub = sub;
    this.subCancel = subCancel;
    this.tipMsg = tipMsg;
    this.tipTitle = tipTitle;
    this.topBar = topBar;
    this.topBarBg = topBarBg;
    this.totalCoins = totalCoins;
    this.videoAd = videoAd;
    this.warning = warning;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TipDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TipDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the dialog's own LinearLayout root; parent
    // only supplies layout params.
    View root = inflater.inflate(R.layout.dialog_tip, parent, false);
    // Attaching needs a non-null parent; a null one makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TipDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each required id goes into id before its lookup, so a null result breaks out with the
    // failing id still set.
    missingId: {
      id = R.id.add_coins;
      ImageView addCoins = ViewBindings.findChildViewById(rootView, id);
      if (addCoins == null) {
        break missingId;
      }

      id = R.id.balance;
      TextView balance = ViewBindings.findChildViewById(rootView, id);
      if (balance == null) {
        break missingId;
      }

      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.free_unpick;
      TextView freeUnpick = ViewBindings.findChildViewById(rootView, id);
      if (freeUnpick == null) {
        break missingId;
      }

      id = R.id.img;
      AdjustImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.sub;
      TextView sub = ViewBindings.findChildViewById(rootView, id);
      if (sub == null) {
        break missingId;
      }

      id = R.id.sub_cancel;
      TextView subCancel = ViewBindings.findChildViewById(rootView, id);
      if (subCancel == null) {
        break missingId;
      }

      id = R.id.tip_msg;
      TextView tipMsg = ViewBindings.findChildViewById(rootView, id);
      if (tipMsg == null) {
        break missingId;
      }

      id = R.id.tip_title;
      TextView tipTitle = ViewBindings.findChildViewById(rootView, id);
      if (tipTitle == null) {
        break missingId;
      }

      id = R.id.top_bar;
      RatioConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // top_bar_bg is also bound in OldCrossStitchBinding, but there as a plain View; here the
      // view must be an AdjustImageView, or this assignment throws ClassCastException.
      id = R.id.top_bar_bg;
      AdjustImageView topBarBg = ViewBindings.findChildViewById(rootView, id);
      if (topBarBg == null) {
        break missingId;
      }

      id = R.id.total_coins;
      TextView totalCoins = ViewBindings.findChildViewById(rootView, id);
      if (totalCoins == null) {
        break missingId;
      }

      id = R.id.video_ad;
      TextView videoAd = ViewBindings.findChildViewById(rootView, id);
      if (videoAd == null) {
        break missingId;
      }

      id = R.id.warning;
      TextView warning = ViewBindings.findChildViewById(rootView, id);
      if (warning == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type fails this cast even though every child
      // was found.
      return new TipDialogBinding((LinearLayout) rootView, addCoins, balance, barrier, cancel,
          freeUnpick, img, price, sub, subCancel, tipMsg, tipTitle, topBar, topBarBg, totalCoins,
          videoAd, warning);
    }
    // Converts the failing id to its full resource name, so the message shows which of the sixteen
    // views was first found missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
