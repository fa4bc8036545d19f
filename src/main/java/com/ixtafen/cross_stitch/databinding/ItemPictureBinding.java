/*
 * Binds the item_picture layout, whose root is a TargetSizeFrameLayout, to typed fields for its
 * image, mask, more icon, tags and size text. Both inflate methods finish in bind, which checks
 * seven child views in order and throws a NullPointerException naming the first one not found.
 * adjustSize is not looked up among the children: bind casts the root and passes it as both the
 * root and adjustSize, so the two fields always refer to the same view.
 */
package com.ixtafen.cross_stitch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtafen.cross_stitch.R;
import com.ixtafen.cross_stitch.widget.TargetSizeFrameLayout;

public final class ItemPictureBinding implements ViewBinding {
  @NonNull
  private final TargetSizeFrameLayout rootView;

  @NonNull
  public final TargetSizeFrameLayout adjustSize;

  @NonNull
  public final ImageView img;

  @NonNull
  public final View mask;

  @NonNull
  public final ImageView more;

  @NonNull
  public final ImageView newTag;

  @NonNull
  public final ImageView picSync;

  @NonNull
  public final ImageView picThread;

  @NonNull
  public final TextView sizeText;

  private ItemPictureBinding(@NonNull TargetSizeFrameLayout rootView,
      @NonNull TargetSizeFrameLayout adjustSize, @NonNull ImageView img, @NonNull View mask,
      @NonNull ImageView more, @NonNull ImageView newTag, @NonNull ImageView picSync,
      @NonNull ImageView picThread, @NonNull TextView sizeText) {
    this.rootView = rootView;
    this.adjustSize = adjustSize;
    this.img = img;
    this.mask = mask;
    this.more = more;
    this.newTag = newTag;
    this.picSync = picSync;
    this.picThread = picThread;
    this.sizeText = sizeText;
  }

  @Override
  @NonNull
  public TargetSizeFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPictureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with the parent for layout params but not attached; addView runs only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPictureBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of the wrong type fails with ClassCastException
      // even if every child exists; findChildViewById searches only beneath the root, so the root
      // has to be taken directly.
      TargetSizeFrameLayout rootView2 = (TargetSizeFrameLayout) rootView;

      id = R.id.img;
      // id is reassigned before each lookup, so if img is missing the break leaves id equal to
      // R.id.img for the exception below.
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.mask;
      View mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      id = R.id.more;
      ImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.new_tag;
      ImageView newTag = ViewBindings.findChildViewById(rootView, id);
      if (newTag == null) {
        break missingId;
      }

      id = R.id.pic_sync;
      ImageView picSync = ViewBindings.findChildViewById(rootView, id);
      if (picSync == null) {
        break missingId;
      }

      id = R.id.pic_thread;
      ImageView picThread = ViewBindings.findChildViewById(rootView, id);
      if (picThread == null) {
        break missingId;
      }

      id = R.id.size_text;
      TextView sizeText = ViewBindings.findChildViewById(rootView, id);
      if (sizeText == null) {
        break missingId;
      }

      return new ItemPictureBinding((TargetSizeFrameLayout) rootView, rootView2, img, mask, more,
          newTag, picSync, picThread, sizeText);
    }
    // getResourceName turns the failing id into a package-qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
