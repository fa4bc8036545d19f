/*
 * Binds the popup_more layout, rooted at a ScaleCardView, to five text views (more_delete,
 * more_new, more_save, more_share, more_sync) plus rootCard. bind checks the five children in
 * order and throws a NullPointerException naming the first missing one. rootCard is not looked up
 * but set to the root itself, so rootCard and getRoot always return the same ScaleCardView.
 */
package com.ixtafen.cross_stitch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtafen.cross_stitch.R;
import com.ixtafen.cross_stitch.widget.ScaleCardView;

public final class PopupMoreBinding implements ViewBinding {
  @NonNull
  private final ScaleCardView rootView;

  @NonNull
  public final TextView moreDelete;

  @NonNull
  public final TextView moreNew;

  @NonNull
  public final TextView moreSave;

  @NonNull
  public final TextView moreShare;

  @NonNull
  public final TextView moreSync;

  @NonNull
  public final ScaleCardView rootCard;

  private PopupMoreBinding(@NonNull ScaleCardView rootView, @NonNull TextView moreDelete,
      @NonNull TextView moreNew, @NonNull TextView moreSave, @NonNull TextView moreShare,
      @NonNull TextView moreSync, @NonNull ScaleCardView rootCard) {
    this.rootView = rootView;
    this.moreDelete = moreDelete;
    this.moreNew = moreNew;
    this.moreSave = moreSave;
    this.moreShare = moreShare;
    this.moreSync = moreSync;
    this.rootCard = rootCard;
  }

  @Override
  @NonNull
  public ScaleCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is a separate step that requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.popup_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupMoreBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.more_delete;
      TextView moreDelete = ViewBindings.findChildViewById(rootView, id);
      if (moreDelete == null) {
        break missingId;
      }

      id = R.id.more_new;
      TextView moreNew = ViewBindings.findChildViewById(rootView, id);
      if (moreNew == null) {
        break missingId;
      }

      id = R.id.more_save;
      TextView moreSave = ViewBindings.findChildViewById(rootView, id);
      if (moreSave == null) {
        break missingId;
      }

      id = R.id.more_share;
      TextView moreShare = ViewBindings.findChildViewById(rootView, id);
      if (moreShare == null) {
        break missingId;
      }

      id = R.id.more_sync;
      TextView moreSync = ViewBindings.findChildViewById(rootView, id);
      if (moreSync == null) {
        break missingId;
      }

      // findChildViewById searches the root's descendants, not the root, so the card is taken by
      // casting the root directly; a root of another type throws ClassCastException here.
      ScaleCardView rootCard = (ScaleCardView) rootView;

      return new PopupMoreBinding((ScaleCardView) rootView, moreDelete, moreNew, moreSave,
          moreShare, moreSync, rootCard);
    }
    // The id left by the failing lookup becomes a package-qualified name in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
