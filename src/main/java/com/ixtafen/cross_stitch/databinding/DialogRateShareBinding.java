/*
 * Gives typed access to the views of the dialog_rate_share layout. Both inflate methods build the
 * view tree and pass it to bind. bind looks up the five required children in a fixed order and
 * stops with an exception at the first one missing. Only then does it construct the binding, whose
 * getRoot returns the bound LinearLayout.
 */
package com.ixtafen.cross_stitch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtafen.cross_stitch.R;
import com.ixtafen.cross_stitch.widget.AdjustImageView;

public final class DialogRateShareBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the root to LinearLayout only after every child is found, so a
   * different top element fails with ClassCastException at that point.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AdjustImageView header;

  @NonNull
  public final LinearLayout linear;

  @NonNull
  public final TextView msg;

  @NonNull
  public final TextView neg;

  @NonNull
  public final TextView pos;

  private DialogRateShareBinding(@NonNull LinearLayout rootView, @NonNull AdjustImageView header,
      @NonNull LinearLayout linear, @NonNull TextView msg, @NonNull TextView neg,
      @NonNull TextView pos) {
    this.rootView = rootView;
    this.header = header;
    this.linear = linear;
    this.msg = msg;
    this.neg = neg;
    this.pos = pos;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRateShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRateShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so parent can only supply layout params for the root. Attaching
    // happens afterwards through addView, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_rate_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRateShareBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // Each failed check breaks out with id still holding the missing view's ID. If header is found
    // but linear is not, R.id.linear reaches the throw, and msg, neg and pos are never searched.
    missingId: {
      id = R.id.header;
      AdjustImageView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.linear;
      LinearLayout linear = ViewBindings.findChildViewById(rootView, id);
      if (linear == null) {
        break missingId;
      }

      id = R.id.msg;
      TextView msg = ViewBindings.findChildViewById(rootView, id);
      if (msg == null) {
        break missingId;
      }

      id = R.id.neg;
      TextView neg = ViewBindings.findChildViewById(rootView, id);
      if (neg == null) {
        break missingId;
      }

      id = R.id.pos;
      TextView pos = ViewBindings.findChildViewById(rootView, id);
      if (pos == null) {
        break missingId;
      }

      return new DialogRateShareBinding((LinearLayout) rootView, header, linear, msg, neg, pos);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
