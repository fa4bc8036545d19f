/*
 * Binds the item_gift layout, a CardView root with seven required children: five TextViews, an
 * ImageView and a plain View. inflate builds the tree with a parent and attach flag from the
 * caller and passes the root to bind. bind checks the children in a fixed order from gift_clear to
 * gift_store and throws a NullPointerException naming the first one absent. The child ids match
 * ItemDialogGiftBinding, but there is no barrier and the root is a CardView.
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

public final class ItemGiftBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView giftClear;

  @NonNull
  public final TextView giftCoin;

  @NonNull
  public final ImageView giftImg;

  @NonNull
  public final TextView giftImport;

  @NonNull
  public final TextView giftNoad;

  @NonNull
  public final TextView giftPrice;

  /**
   * Only View is required, so the child with the gift_store id may be any view class.
   */
  @NonNull
  public final View giftStore;

  private ItemGiftBinding(@NonNull CardView rootView, @NonNull TextView giftClear,
      @NonNull TextView giftCoin, @NonNull ImageView giftImg, @NonNull TextView giftImport,
      @NonNull TextView giftNoad, @NonNull TextView giftPrice, @NonNull View giftStore) {
    this.rootView = rootView;
    this.giftClear = giftClear;
    this.giftCoin = giftCoin;
    this.giftImg = giftImg;
    this.giftImport = giftImport;
    this.giftNoad = giftNoad;
    this.giftPrice = giftPrice;
    this.giftStore = giftStore;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the returned view. With attachToParent true, the parent
    // must be non-null for addView.
    View root = inflater.inflate(R.layout.item_gift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGiftBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.gift_clear;
      TextView giftClear = ViewBindings.findChildViewById(rootView, id);
      if (giftClear == null) {
        break missingId;
      }

      id = R.id.gift_coin;
      TextView giftCoin = ViewBindings.findChildViewById(rootView, id);
      if (giftCoin == null) {
        break missingId;
      }

      id = R.id.gift_img;
      ImageView giftImg = ViewBindings.findChildViewById(rootView, id);
      if (giftImg == null) {
        break missingId;
      }

      id = R.id.gift_import;
      TextView giftImport = ViewBindings.findChildViewById(rootView, id);
      if (giftImport == null) {
        break missingId;
      }

      id = R.id.gift_noad;
      TextView giftNoad = ViewBindings.findChildViewById(rootView, id);
      if (giftNoad == null) {
        break missingId;
      }

      id = R.id.gift_price;
      TextView giftPrice = ViewBindings.findChildViewById(rootView, id);
      if (giftPrice == null) {
        break missingId;
      }

      id = R.id.gift_store;
      View giftStore = ViewBindings.findChildViewById(rootView, id);
      if (giftStore == null) {
        break missingId;
      }

      // Reached only when all seven children were found. The root must be a CardView, or the cast
      // throws ClassCastException.
      return new ItemGiftBinding((CardView) rootView, giftClear, giftCoin, giftImg, giftImport,
          giftNoad, giftPrice, giftStore);
    }
    // For example, with gift_noad missing, id was last set to R.id.gift_noad and the message names
    // that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
