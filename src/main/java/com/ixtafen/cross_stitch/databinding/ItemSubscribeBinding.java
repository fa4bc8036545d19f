/*
 * Binds the item_subscribe layout, rooted at a CardView, to an image, a ConstraintLayout named
 * subscribe and four text views. The constructor is private, so instances come only from the
 * static methods: inflate creates the view tree and hands it to bind, while bind alone serves a
 * tree built elsewhere. bind resolves the six children in a fixed order and builds the binding
 * only when all are present.
 */
package com.ixtafen.cross_stitch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtafen.cross_stitch.R;

public final class ItemSubscribeBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView img;

  @NonNull
  public final ConstraintLayout subscribe;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  @NonNull
  public final TextView text4;

  private ItemSubscribeBinding(@NonNull CardView rootView, @NonNull ImageView img,
      @NonNull ConstraintLayout subscribe, @NonNull TextView text1, @NonNull TextView text2,
      @NonNull TextView text3, @NonNull TextView text4) {
    this.rootView = rootView;
    this.img = img;
    this.subscribe = subscribe;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubscribeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubscribeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent; with false the caller is left to add the
    // returned root itself.
    View root = inflater.inflate(R.layout.item_subscribe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubscribeBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out of this block with id naming the failed view; e.g. if text3 is
    // missing, text1 and text2 were already found, id is R.id.text3, and text4 is never searched.
    missingId: {
      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.subscribe;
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

      id = R.id.text4;
      TextView text4 = ViewBindings.findChildViewById(rootView, id);
      if (text4 == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the root must be a CardView or the cast throws.
      return new ItemSubscribeBinding((CardView) rootView, img, subscribe, text1, text2, text3,
          text4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
