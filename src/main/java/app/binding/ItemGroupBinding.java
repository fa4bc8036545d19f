/*
 * Binds the item_group layout: a CardView containing an AppCompatImageView, three TextViews, an
 * ImageView and a plain View named mask. inflate creates the tree and passes its root to bind.
 * bind resolves the six children in the order img, info_text, mask, name_text, new_tag,
 * price_text. The first one missing ends the search and is reported by resource name in a
 * NullPointerException.
 */
package app.binding;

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

import com.inapp.cross.stitch.R;

public final class ItemGroupBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Declared as AppCompatImageView, so the img child must be that class or a subclass, or the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final AppCompatImageView img;

  @NonNull
  public final TextView infoText;

  /**
   * Any view class satisfies this field, since only View is required.
   */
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
  public static ItemGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so the inflated root, not the parent, is returned and bound. addView with a
    // null parent throws.
    View root = inflater.inflate(R.layout.item_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroupBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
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

      // All six lookups succeeded. A root that is not a CardView throws ClassCastException.
      return new ItemGroupBinding((CardView) rootView, img, infoText, mask, nameText, newTag,
          priceText);
    }
    // id names the first missing child; for example, with mask absent the message ends with its id
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
