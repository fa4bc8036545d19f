/*
 * Binds the dialog_tip layout, a LinearLayout root, to sixteen typed fields, one per required view
 * id. inflate builds the view tree from the layout and passes its root to bind. bind looks each id
 * up in a fixed order and stops at the first absent one, reporting it by resource name; otherwise
 * it calls the private constructor with every view found. Callers reach the views through the
 * public final fields and the root through getRoot.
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
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtafen.cross_stitch.R;
import com.ixtafen.cross_stitch.widget.AdjustImageView;
import com.ixtafen.cross_stitch.widget.RatioConstraintLayout;

public final class DialogTipBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, whose covariant return type lets callers use it
   * as a LinearLayout without casting.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView addCoins;

  @NonNull
  public final TextView balance;

  /**
   * A ConstraintLayout Barrier helper, yet it is looked up like any other child, so the layout
   * must give it this id or bind throws.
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
   * Private so that instances only come from bind after every lookup has succeeded, which means no
   * field is null once a binding exists.
   */
  private DialogTipBinding(@NonNull LinearLayout rootView, @NonNull ImageView addCoins,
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
  public static DialogTipBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded because LayoutInflater returns the parent itself when asked
    // to attach, while bind needs the layout's own root. The parent still supplies layout params
    // for that root.
    View root = inflater.inflate(R.layout.dialog_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTipBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // findChildViewById searches beneath the root, not the root itself, and its generic result is
    // cast to each local's declared type. A view of another class under a matching id therefore
    // throws ClassCastException rather than breaking out.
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
        // Example: if tip_msg is absent, the nine earlier lookups succeed, id still holds
        // R.id.tip_msg at this break, and the six later ids are never searched.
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

      // Reached only when all sixteen lookups returned a view; the cast requires the layout's root
      // to be a LinearLayout, matching the rootView field.
      return new DialogTipBinding((LinearLayout) rootView, addCoins, balance, barrier, cancel,
          freeUnpick, img, price, sub, subCancel, tipMsg, tipTitle, topBar, topBarBg, totalCoins,
          videoAd, warning);
    }
    // Control arrives here only through a break, so id names the first lookup that failed, and
    // getResourceName turns it into the full package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
