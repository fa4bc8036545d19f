/*
 * Binds the item_coins layout, a CardView root holding text, image and plain views, to typed
 * fields for one entry. inflate builds the view without attaching it, optionally adds it to the
 * parent, then passes it to bind. bind looks up each child in a fixed order, stops at the first
 * one that is absent and throws with that view's resource name. There is no parent-less inflate
 * overload, so callers always pass the parent argument, which may be null.
 */
package app.binding;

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

import com.inapp.cross.stitch.R;

public final class CoinsItemBinding implements ViewBinding {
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

  private CoinsItemBinding(@NonNull CardView rootView, @NonNull TextView discount,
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
  public static CoinsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the item itself comes back rather than the parent, while the parent
    // still supplies the layout params.
    View root = inflater.inflate(R.layout.item_coins, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoinsItemBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by its resource name.
    int id;
    // The labeled block is a shared exit: every failed lookup breaks to the same throw, and a
    // binding is returned only when the end of the block is reached.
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

      // The message and title ids come from com.facebook.R, not the app's R, so the lookup
      // succeeds only if the layout's view carries the id held by that constant.
      id = com.facebook.R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.price_text;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = com.facebook.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a CardView.
      return new CoinsItemBinding((CardView) rootView, discount, img, line, mask, message, priceText,
          title);
    }
    // For example, if only price_text is absent, id was last set to R.id.price_text before the
    // break, so the message ends with a name of the form package:id/price_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
