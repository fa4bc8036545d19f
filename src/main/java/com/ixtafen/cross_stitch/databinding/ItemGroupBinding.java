/*
 * Holds typed references to the views of the item_group layout, whose root is a CardView. Both
 * inflate methods hand the new view tree to bind, which can also be called on a tree inflated
 * elsewhere. bind looks up six child views in a fixed order and builds an instance only when every
 * one is found. Otherwise it throws a NullPointerException naming the first missing id, so
 * renaming or removing one of these ids in the layout fails when the layout is bound rather than
 * later.
 */
package com.ixtafen.cross_stitch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtafen.cross_stitch.R;

public final class ItemGroupBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot, which narrows the ViewBinding return type to CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView img;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final View mask;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final ImageView newTag;

  @NonNull
  public final TextView priceText;

  private ItemGroupBinding(@NonNull CardView rootView, @NonNull AppCompatImageView img,
      @NonNull TextView infoText, @NonNull View mask, @NonNull TextView nameText,
      @NonNull ImageView newTag, @NonNull TextView priceText) {
    this.rootView = rootView;
    this.img = img;
    this.infoText = infoText;
    this.mask = mask;
    this.nameText = nameText;
    this.newTag = newTag;
    this.priceText = priceText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no parent-derived layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built for it; attaching is a
    // separate step below, and attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroupBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching, so a break leaves id holding the one that
    // failed; e.g. a missing info_text breaks with id equal to R.id.info_text, and mask,
    // name_text, new_tag and price_text are never searched.
    missingId: {
      id = R.id.img;
      AppCompatImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.info_text;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.mask;
      View mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.new_tag;
      ImageView newTag = ViewBindings.findChildViewById(rootView, id);
      if (newTag == null) {
        break missingId;
      }

      id = R.id.price_text;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the cast throws ClassCastException if the root
      // is not a CardView.
      return new ItemGroupBinding((CardView) rootView, img, infoText, mask, nameText, newTag,
          priceText);
    }
    // Gives the full resource name, e.g. "com.ixtafen.cross_stitch:id/mask", instead of a bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
