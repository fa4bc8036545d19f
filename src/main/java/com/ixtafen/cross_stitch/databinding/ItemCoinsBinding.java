/*
 * Holds direct references to the views of the item_coins layout: a card whose children show a
 * title, a message, a price, a discount, an image and two plain views named line and mask. Callers
 * get an instance from inflate, which builds the layout and passes its root to bind, or by calling
 * bind on a view that is already inflated. bind looks up and checks every child once. The fields
 * are final, so callers read views from them instead of searching the tree again.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtafen.cross_stitch.R;

public final class ItemCoinsBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView discount;

  @NonNull
  public final ImageView img;

  @NonNull
  public final View line;

  @NonNull
  public final View mask;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView title;

  private ItemCoinsBinding(@NonNull CardView rootView, @NonNull TextView discount,
      @NonNull ImageView img, @NonNull View line, @NonNull View mask, @NonNull TextView message,
      @NonNull TextView priceText, @NonNull TextView title) {
    this.rootView = rootView;
    this.discount = discount;
    this.img = img;
    this.line = line;
    this.mask = mask;
    this.message = message;
    this.priceText = priceText;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCoinsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCoinsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false applies the parent's layout params but
    // still returns the inflated card. With attach set to true the inflater would return parent,
    // which bind could not cast to CardView.
    View root = inflater.inflate(R.layout.item_coins, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCoinsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Example: if discount is found but img is not, id holds R.id.img when the break runs. The
    // exception then names img, and the lookups after it never happen.
    missingId: {
      id = R.id.discount;
      TextView discount = ViewBindings.findChildViewById(rootView, id);
      if (discount == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.mask;
      View mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.price_text;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a CardView, even after all
      // seven children were found.
      return new ItemCoinsBinding((CardView) rootView, discount, img, line, mask, message,
          priceText, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
