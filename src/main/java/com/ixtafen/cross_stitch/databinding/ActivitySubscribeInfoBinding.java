/*
 * Gives typed access to the views of the activity_subscribe_info layout. inflate builds the tree
 * and passes its root to bind, which looks up thirteen child ids in a fixed order. Every lookup is
 * required, so the first one not found ends the bind with a NullPointerException naming that id.
 * When all thirteen succeed, bind casts the root to ConstraintLayout and passes everything to the
 * private constructor. No field is nullable, so callers can use any of them without a null check.
 */
package com.ixtafen.cross_stitch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtafen.cross_stitch.R;

public final class ActivitySubscribeInfoBinding implements ViewBinding {
  /**
   * Returned by getRoot and distinct from the subscribe field, even though both are
   * ConstraintLayouts.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView img;

  @NonNull
  public final TextView sub;

  @NonNull
  public final CardView subCard;

  @NonNull
  public final TextView subManager;

  @NonNull
  public final TextView subMsg1;

  @NonNull
  public final TextView subMsg2;

  @NonNull
  public final TextView subTitle1;

  @NonNull
  public final TextView subTitle2;

  /**
   * A ConstraintLayout found by id beneath the root, not the root itself.
   */
  @NonNull
  public final ConstraintLayout subscribe;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  @NonNull
  public final Toolbar toolBar;

  /**
   * Only bind calls this, and only after every lookup has returned a non-null view.
   */
  private ActivitySubscribeInfoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView img,
      @NonNull TextView sub, @NonNull CardView subCard, @NonNull TextView subManager,
      @NonNull TextView subMsg1, @NonNull TextView subMsg2, @NonNull TextView subTitle1,
      @NonNull TextView subTitle2, @NonNull ConstraintLayout subscribe, @NonNull TextView text1,
      @NonNull TextView text2, @NonNull TextView text3, @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.img = img;
    this.sub = sub;
    this.subCard = subCard;
    this.subManager = subManager;
    this.subMsg1 = subMsg1;
    this.subMsg2 = subMsg2;
    this.subTitle1 = subTitle1;
    this.subTitle2 = subTitle2;
    this.subscribe = subscribe;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubscribeInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout_ attributes stay unapplied until the caller attaches
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubscribeInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout root; the parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.activity_subscribe_info, parent, false);
    // Attachment is done here by hand; a true flag with a null parent throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubscribeInfoBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block to the exception below.
    int id;
    // Any failed lookup breaks out of this block with id still set to the missing view's id.
    missingId: {
      // The order of these lookups decides which id gets reported when several are missing; img is
      // checked first.
      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.sub;
      TextView sub = ViewBindings.findChildViewById(rootView, id);
      if (sub == null) {
        break missingId;
      }

      id = R.id.sub_card;
      CardView subCard = ViewBindings.findChildViewById(rootView, id);
      if (subCard == null) {
        break missingId;
      }

      id = R.id.sub_manager;
      TextView subManager = ViewBindings.findChildViewById(rootView, id);
      if (subManager == null) {
        break missingId;
      }

      id = R.id.sub_msg1;
      TextView subMsg1 = ViewBindings.findChildViewById(rootView, id);
      if (subMsg1 == null) {
        break missingId;
      }

      id = R.id.sub_msg2;
      TextView subMsg2 = ViewBindings.findChildViewById(rootView, id);
      if (subMsg2 == null) {
        break missingId;
      }

      id = R.id.sub_title1;
      TextView subTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (subTitle1 == null) {
        break missingId;
      }

      id = R.id.sub_title2;
      TextView subTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (subTitle2 == null) {
        break missingId;
      }

      id = R.id.subscribe;
      // findChildViewById searches below the root, so this finds a nested ConstraintLayout and
      // never returns the root itself.
      ConstraintLayout subscribe = ViewBindings.findChildViewById(rootView, id);
      if (subscribe == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text3;
      TextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      // Last lookup; if only tool_bar is missing, the error names it after the other twelve have
      // succeeded.
      id = R.id.tool_bar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout; it runs only
      // after all thirteen lookups pass.
      return new ActivitySubscribeInfoBinding((ConstraintLayout) rootView, img, sub, subCard,
          subManager, subMsg1, subMsg2, subTitle1, subTitle2, subscribe, text1, text2, text3,
          toolBar);
    }
    // Converts the saved numeric id into its full resource name so the message shows which view
    // the tree lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
