/*
 * Gives typed access to seven views of the dialog_redeem layout, among them an EditText and a
 * Patch9View, under a ConstraintLayout root. Callers either inflate, which builds the tree and
 * then binds it, or call bind on a tree they already have. In both cases every field is checked
 * non-null before the binding exists.
 */
package com.ixtafen.cross_stitch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtafen.cross_stitch.R;
import com.ixtafen.cross_stitch.widget.Patch9View;

public final class DialogRedeemBinding implements ViewBinding {
  /**
   * Held privately and exposed through getRoot. bind casts the root to ConstraintLayout, so the
   * layout's top element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView banner;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final Patch9View img;

  /**
   * Typed EditText, so a view with this ID of another type fails with ClassCastException inside
   * bind rather than returning null.
   */
  @NonNull
  public final EditText input;

  @NonNull
  public final TextView msg;

  @NonNull
  public final TextView ok;

  @NonNull
  public final ImageView redeemTip;

  private DialogRedeemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView banner,
      @NonNull TextView cancel, @NonNull Patch9View img, @NonNull EditText input,
      @NonNull TextView msg, @NonNull TextView ok, @NonNull ImageView redeemTip) {
    this.rootView = rootView;
    this.banner = banner;
    this.cancel = cancel;
    this.img = img;
    this.input = input;
    this.msg = msg;
    this.ok = ok;
    this.redeemTip = redeemTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRedeemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so layout_ attributes on the root element are not
    // turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRedeemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView after inflation, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_redeem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRedeemBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // The order of lookups decides which ID is reported. With both input and ok absent, banner,
    // cancel and img are found, input fails first, and ok and redeem_tip are never searched.
    missingId: {
      id = R.id.banner;
      TextView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.img;
      Patch9View img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.input;
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.msg;
      TextView msg = ViewBindings.findChildViewById(rootView, id);
      if (msg == null) {
        break missingId;
      }

      id = R.id.ok;
      TextView ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.redeem_tip;
      ImageView redeemTip = ViewBindings.findChildViewById(rootView, id);
      if (redeemTip == null) {
        break missingId;
      }

      return new DialogRedeemBinding((ConstraintLayout) rootView, banner, cancel, img, input, msg,
          ok, redeemTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
